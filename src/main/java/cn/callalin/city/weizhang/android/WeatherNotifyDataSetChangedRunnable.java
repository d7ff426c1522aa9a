package cn.callalin.city.weizhang.android;

final class WeatherNotifyDataSetChangedRunnable implements Runnable {

    final WeatherLoadThread loader;

    WeatherNotifyDataSetChangedRunnable(WeatherLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Posted after weatherInfos changes so the list redraws with the new data.
        loader.owner.adapter.notifyDataSetChanged();
    }
}
