/*
 * Shows the home screen: the car list, today's weather and the local oil price, with buttons and
 * menu items that open other screens. Cached weather and oil price are drawn in onCreate. onStart
 * does at most one server check per calendar day, and startRefresh runs the work on
 * LoadDataThread. loadWeather and loadOilPrice fetch data for the configured city, save it to the
 * managers' caches and pass it to showWeather and showOilPrice, which post updaters to handler so
 * the views change on the UI thread. Result codes 1001 to 1003 store a chosen city, and 1004
 * redraws the weather after the weather list closes.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.android.common.activity.SoftwareRecommend;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.android.common.oilprice.OilPriceManager;
import cn.callalin.android.common.store.OilPrice;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.AppLog;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.OilWeatherApi;
import cn.callalin.android.common.weizhang.StartServiceReceiver;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.carview.CarListView;
import cn.callalin.city.weizhang.android.util.AppUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.sdk.weizhang.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class Main extends Activity {

	/**
	 * Non-null only while an instance is between onStart and onStop, so readers must allow for
	 * null.
	 */
	public static Main instance;

	CarListView carListView;
	View oilPanel;
	ImageView weatherImage;
	TextView degreeText, detailText, windText, carWashText, updateText;
	private boolean exitPressed; // 双击退出程序

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or the
	 * receiver leaks or unregistering throws.
	 */
	private StartServiceReceiver connectivityReceiver;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there.
	 */
	Handler handler = new Handler();

	/**
	 * Hides the refresh button and shows the progress view before handing both views to
	 * LoadDataThread. Calling this again while a load is running starts a second thread.
	 */
	final void startRefresh() {
		View refreshBtn = findViewById(R.id.btn_refresh);
		View progress = findViewById(R.id.my_progress);
		refreshBtn.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
		new LoadDataThread(this, refreshBtn, progress).start();
	}

	/**
	 * Can be called from a worker thread, because the view changes happen in OilPriceUpdater,
	 * which runs later on the handler's thread.
	 */
	final void showOilPrice(OilPrice oilPrice) {
		handler.post(new OilPriceUpdater(this, oilPrice));
	}

	final void showWeather(WeatherInfo weatherInfo, Date updateTime) {
		handler.post(new WeatherUpdater(this, weatherInfo, updateTime));
	}

	static void openWeatherList(Main main) {
		main.startActivityForResult(new Intent(main, WeatherList.class), 1004);
	}

	// 把油价拆成三位数字显示，"--" 时显示空视图
	static void showOilPriceDigits(Main main, String price, int viewId) {
		View priceView = main.findViewById(viewId);
		try {
			View emptyView = priceView.findViewById(R.id.oil_empty_view);
			View digitsView = priceView.findViewById(R.id.oil_price_view);
			if (CommonUtils.isEqual("--", price)) {
				emptyView.setVisibility(View.VISIBLE);
				digitsView.setVisibility(View.GONE);
			} else {
				// Parsing happens before any visibility change, so a non-numeric price reaches the
				// catch block with both views untouched.
				double value = Double.parseDouble(price);
				emptyView.setVisibility(View.GONE);
				digitsView.setVisibility(View.VISIBLE);
				// For example, 7.5 becomes "7.50", and characters 0, 2 and 3 give 7, 5 and 0,
				// skipping the decimal point at index 1.
				String formatted = new DecimalFormat("0.00").format(value);
				String digit1 = String.valueOf(formatted.charAt(0));
				String digit2 = String.valueOf(formatted.charAt(2));
				String digit3 = String.valueOf(formatted.charAt(3));
				TextView digitText1 = (TextView) priceView.findViewById(R.id.oil_price_w1);
				TextView digitText2 = (TextView) priceView.findViewById(R.id.oil_price_w2);
				TextView digitText3 = (TextView) priceView.findViewById(R.id.oil_price_w3);
				digitText1.setText(digit1);
				digitText2.setText(digit2);
				digitText3.setText(digit3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the configured city and the cached weather's city before fetching, so a change of city
	 * can be detected after the save. An empty result keeps the old cache and shows nothing.
	 * Encoding and JSON errors propagate to the caller.
	 */
	static void loadWeather(Main main) throws UnsupportedEncodingException, JSONException {
		String city = MyApplication.getInstance().getSetting().getCity();
		String oldCity = WeatherInfoManager.getInstance().getCity();
		List weatherInfos = OilWeatherApi.fetchWeather(city);
		if (!CommonUtils.isEmpty(weatherInfos)) {
			WeatherInfoManager.getInstance().save(weatherInfos, city);
			if (!CommonUtils.isEqual(oldCity, city)) {
				// The car list is reloaded only when the city differs from the one the cache held.
				main.carListView.reload();
			}
			// The first entry is shown, with the current time as its update time.
			main.showWeather((WeatherInfo) weatherInfos.get(0), new Date());
		}
	}

	/**
	 * A null result leaves the cached price and the panel unchanged. Otherwise the price is saved
	 * under the city and posted to the panel.
	 */
	static void loadOilPrice(Main main) throws UnsupportedEncodingException {
		String city = MyApplication.getInstance().getSetting().getCity();
		OilPrice oilPrice = OilWeatherApi.fetchOilPrice(city);
		if (oilPrice != null) {
			OilPriceManager.getInstance().save(oilPrice, city);
			oilPrice.getCreateTime();
			main.showOilPrice(oilPrice);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Codes 1001 to 1003 are handled the same way: the chosen city from the result extra
			// is stored and persisted, then the car list is reloaded.
			case 1001:
				String selectedCity = data.getStringExtra("__select_city_result__");
				MyApplication.getInstance().getSetting().setCity(selectedCity);
				MyApplication.getInstance().getSetting().save();
				carListView.reload();
				break;
			case 1002:
				String selectCity = data.getStringExtra("__select_city_result__");
				MyApplication.getInstance().getSetting().setCity(selectCity);
				MyApplication.getInstance().getSetting().save();
				carListView.reload();

				break;
			case 1003:
				String openCity = data.getStringExtra("__select_city_result__");
				MyApplication.getInstance().getSetting().setCity(openCity);
				MyApplication.getInstance().getSetting().save();
				carListView.reload();
				
				break;
			// Code 1004 comes from openWeatherList. The weather list may have changed the cache,
			// so its first entry is redrawn.
			case 1004:
				
				Log.i("AppDebug", "需要重新刷新天气面板了...");
				
				//拿到最新的数据，然后更新
				List<WeatherInfo> weatherInfos = WeatherInfoManager.getInstance().getWeatherInfos();
				if (!CommonUtils.isEmpty(weatherInfos)) {
					WeatherInfo weatherInfo = weatherInfos.get(0);
					showWeather(weatherInfo, new Date());
				}
				
				break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		oilPanel = findViewById(R.id.oil_panel);

		weatherImage = (ImageView) findViewById(R.id.weather_image);
		degreeText = (TextView) findViewById(R.id.txt_weather_degree);
		detailText = (TextView) findViewById(R.id.txt_weather_detail);
		windText = (TextView) findViewById(R.id.txt_weather_wind);
		carWashText = (TextView) findViewById(R.id.txt_weather_xiche);
		updateText = (TextView) findViewById(R.id.txt_weather_update);

		TextView txtOilCity = (TextView) findViewById(R.id.txt_oil_city);
		txtOilCity.setText(AppUtils.getCityName() + "·今日油价");

		// 车辆列表
		carListView = new CarListView(this);
		LinearLayout topPanel = (LinearLayout) findViewById(R.id.top_panel);
		topPanel.addView(carListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// 软件推荐
		((Button) findViewById(R.id.btn_tj)).setOnClickListener(new SoftwareRecommendClickListener(this));
		((Button) findViewById(R.id.btn_more)).setOnClickListener(new MoreClickListener(this));
		findViewById(R.id.weather_panel).setOnClickListener(new WeatherPanelClickListener(this));
		findViewById(R.id.road_condition).setOnClickListener(new RoadConditionClickListener(this));

		((Button) findViewById(R.id.btn_refresh)).setOnClickListener(new MainRefreshClickListener(this));

		// Cached oil price and weather are drawn immediately, before any network refresh that
		// onStart may start.
		OilPrice oilPrice = OilPriceManager.getInstance().getOilPrice();
		if (oilPrice != null) {
			oilPrice.getCreateTime();

			showOilPrice(oilPrice);
		}

		List<WeatherInfo> weatherInfos = WeatherInfoManager.getInstance().getWeatherInfos();
		// Only entries dated today are shown. If several match, each one is posted in turn.
		for (WeatherInfo weatherInfo : weatherInfos) {
			if (!CommonUtils.isSameDay(weatherInfo.getCurrentDate(), new Date())) {
				continue;
			}
			showWeather(weatherInfo, WeatherInfoManager.getInstance().getUpdateTime());
		}

		// The first-run flag is cleared and saved before the help screen opens, so help appears
		// automatically only once.
		if (MyApplication.getInstance().getSetting().isFirstRun()) {
			MyApplication.getInstance().getSetting().clearFirstRun();
			MyApplication.getInstance().getSetting().save();
			startActivity(new Intent(this, HelpActivity.class));
		}

		CallalinConfig.onMainCreate();
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivityReceiver = new StartServiceReceiver();
        registerReceiver(connectivityReceiver, filter);
        
        Log.i("AppDebug", "Main.onCreate.end");

		/**
		 * 调整日志1
		 */
		AppLog.logLevel = 5;
		Logger.level = 5;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 5 are the cases handled in onOptionsItemSelected, so the two methods must
		// change together.
		menu.add(Menu.FIRST, 1, 1, "车辆管理").setIcon(android.R.drawable.ic_menu_edit);
		menu.add(Menu.FIRST, 2, 2, "好友分享").setIcon(android.R.drawable.ic_menu_myplaces);
		menu.add(Menu.FIRST, 3, 3, "检查更新").setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(Menu.FIRST, 4, 4, "使用帮助").setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(Menu.FIRST, 5, 5, "应用推荐").setIcon(android.R.drawable.ic_menu_recent_history);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CallalinConfig.onMainDestroy();
		// Detaches the car list from CarManager so the manager no longer notifies a view of a
		// destroyed activity.
		CarManager.getInstance().removeListener(carListView);

        unregisterReceiver(connectivityReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press shows a toast, sets exitPressed and consumes the key. A later press
		// finishes the activity and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPressed) {
				finish();
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitPressed = true;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, ManageCar.class));
			break;
		case 2:
			AppUtils.shareApp(this);
			break;
		case 3:
			UpdateManager.getInstance().checkUpdateManually(this, handler);

			break;
		case 4:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case 5:
			startActivity(new Intent(this, SoftwareRecommend.class));
			break;
		}
		// Unknown ids are also reported as handled.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		instance = this;

		// 每天检查一次更新，同时检查天气和油价信息是否需要更新
		Date lastUpdate = MyApplication.getInstance().getLastUpdate();

		Date now = new Date();
		// lastUpdate is null before the first check, which counts as a new day. The date is
		// recorded before checking, so within one calendar day only the first start runs the
		// update check and the possible refresh, whether or not they succeed.
		if (lastUpdate == null || !CommonUtils.isSameDay(lastUpdate, now)) {
			MyApplication.getInstance().setLastUpdate(now);
			UpdateManager.getInstance().checkUpdate(this, handler);

			// A refresh starts if either the weather cache needs refreshing or the oil price has
			// expired.
			boolean needsServerUpdate = WeatherInfoManager.getInstance().needsRefresh()
					|| OilPriceManager.getInstance().isExpired();
			if (needsServerUpdate) {
				startRefresh();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		instance = null;
	}
}
