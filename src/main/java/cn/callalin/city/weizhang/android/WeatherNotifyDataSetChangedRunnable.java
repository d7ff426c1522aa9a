package cn.callalin.city.weizhang.android;

import java.util.List;

final class WeatherNotifyDataSetChangedRunnable implements Runnable {

    final WeatherLoadThread loader;
    private final List dataList;

    WeatherNotifyDataSetChangedRunnable(WeatherLoadThread loader, List dataList) {
        this.loader = loader;
        this.dataList = dataList;
    }

    @Override
    public void run() {
        // weatherInfos changes here, on the UI thread, so the list redraws with the new data.
        loader.owner.weatherInfos.clear();
        loader.owner.weatherInfos.addAll(dataList);
        loader.owner.adapter.notifyDataSetChanged();
    }
}
