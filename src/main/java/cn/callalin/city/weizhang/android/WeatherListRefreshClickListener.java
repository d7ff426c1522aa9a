/*
 * Calls WeatherList.refresh on any click, whatever view was tapped.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 刷新天气列表
 */
final class WeatherListRefreshClickListener implements View.OnClickListener {

    final WeatherList owner;

    WeatherListRefreshClickListener(WeatherList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refresh();
    }
}
