/*
 * Weather forecast screen. onCreate takes the list from the WeatherInfoManager singleton, shows it
 * through WeatherListAdapter, and sets click handlers on the back and top buttons. refresh shows a
 * progress dialog that cannot be cancelled and hands it to a newly started WeatherLoadThread.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.List;

// 天气界面
public class WeatherList extends Activity {
	
	WeatherListAdapter adapter;
	List weatherInfos;
	/**
	 * The handler is created while the activity is being built on the main thread, so runnables
	 * posted to it run on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Lets code on other threads show a toast by posting a runnable to the main thread through
	 * handler.
	 */
	static void postMessage(WeatherList weatherList, String message) {
		weatherList.handler.post(new WeatherShowToastRunnable(weatherList, message));
	}
	
	public final void refresh(){
		ProgressDialog progressDialog = new ProgressDialog(WeatherList.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在刷新天气信息，请稍侯...");
		progressDialog.show();
		WeatherLoadThread weatherLoadThread = new WeatherLoadThread(WeatherList.this, progressDialog);
		weatherLoadThread.start();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_list);		// 设置界面视图
		// 左上角返回按钮
		Button btnBack = (Button) WeatherList.this.findViewById(R.id.top_back);
		btnBack.setOnClickListener(new WeatherListFinishClickListener(this));
		
		Button btnRefresh = (Button) WeatherList.this.findViewById(R.id.top_btn);
		btnRefresh.setOnClickListener(new WeatherListRefreshClickListener(this));
		
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setDividerHeight(0);
		
		weatherInfos = WeatherInfoManager.getInstance().getWeatherInfos();
		
		adapter = new WeatherListAdapter(this, weatherInfos);
		listView.setAdapter(adapter);
		
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
