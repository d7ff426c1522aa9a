/*
 * Finishes the WeatherList activity on any click of the view it is attached to.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class WeatherListFinishClickListener implements View.OnClickListener {
    final WeatherList owner;

    WeatherListFinishClickListener(WeatherList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
