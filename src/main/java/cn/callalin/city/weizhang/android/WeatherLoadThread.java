/*
 * Loads weather for the configured city through OilWeatherApi on a background thread. A non-empty
 * result is cached for the city with WeatherInfoManager. The owner's result is then marked
 * RESULT_OK and the new list is posted to the owner's handler. Exceptions go to
 * WeatherList.postMessage, and the progress dialog is dismissed in every case.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.OilWeatherApi;
import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.city.weizhang.android.data.MyApplication;

import java.util.List;

/**
 * 请求天气信息
 */
final class WeatherLoadThread extends Thread {

    final WeatherList owner;

    private final ProgressDialog progressDialog;

    WeatherLoadThread(WeatherList owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            String city = MyApplication.getInstance().getSetting().getCity();
            List dataList = OilWeatherApi.fetchWeather(city);
            // An empty result is neither cached nor shown, and the activity result is left
            // unchanged.
            if (!CommonUtils.isEmpty(dataList)) {
                // 缓存结果
                WeatherInfoManager.getInstance().save(dataList, city);
                // The adapter's list is changed on the handler's thread, where the adapter is
                // told.
                owner.setResult(Activity.RESULT_OK);
                owner.handler.post(new WeatherNotifyDataSetChangedRunnable(this, dataList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherList.postMessage(owner, "获取数据出错：" + e.getMessage());
        } finally {
            progressDialog.dismiss();
        }
    }
}
