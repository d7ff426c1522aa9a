/*
 * Runnable that copies one WeatherInfo and its update time into the Main screen's weather panel.
 * This covers the road restriction, temperature, description, icon, wind, car wash level and
 * update stamp. The icon name comes from WeatherIconResolver, and its drawable is read through
 * MyApplication.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.city.weizhang.android.util.WeatherIconResolver;

import java.util.Date;

final class WeatherUpdater implements Runnable {

	WeatherUpdater(Main main, WeatherInfo weatherInfo, Date updateTime) {
		activity = main;
		this.weatherInfo = weatherInfo;
		this.updateTime = updateTime;
	}

	/**
	 * The date line at the end is formatted from the clock when run executes, not from updateTime,
	 * so it can differ from the update stamp.
	 */
	public final void run() {
		// 更新限行信息
		TextView txtXianXing = (TextView) this.activity
				.findViewById(R.id.txt_xianxing);
		// The restriction line is only shown when isBeijing is true. Elsewhere GONE removes the
		// line and its space.
		if (WeatherIconResolver.isBeijing()) {
			if (CommonUtils.isBlank(weatherInfo.getRestrictNumber()))
				txtXianXing.setText("无限行");
			else
				txtXianXing.setText("限行" + weatherInfo.getRestrictNumber());
			txtXianXing.setVisibility(View.VISIBLE);
		} else {
			txtXianXing.setVisibility(View.GONE);
		}
		activity.degreeText.setText(weatherInfo.getDegree());
		activity.detailText.setText(weatherInfo.getDetail());
		String weatherIcon = WeatherIconResolver.getWeatherIcon(weatherInfo);
		activity.weatherImage.setImageDrawable(MyApplication.getInstance()
				.readDrawable(weatherIcon));
		// 更新时间
		activity.updateText.setText("更新于" + CommonUtils.formatDate(updateTime, "MM/dd HH:mm"));
		// 风向风力
		activity.windText.setText(weatherInfo.getWind());
		// 洗车指数
		activity.carWashText.setText(weatherInfo.getXiCheLevelDesc());

		// 当前日期
		((TextView) this.activity.findViewById(R.id.main_today))
				.setText(CommonUtils.formatDate(
						new Date(), "yyyy/MM/dd EEE"));
	}

	final Main activity;
	private final WeatherInfo weatherInfo;
	private final Date updateTime;
}
