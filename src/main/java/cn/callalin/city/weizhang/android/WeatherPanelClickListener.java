package cn.callalin.city.weizhang.android;

import android.view.View;

final class WeatherPanelClickListener implements View.OnClickListener {
	final Main activity;

	WeatherPanelClickListener(Main activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Delegates to openWeatherList on Main; the clicked view is ignored.
		Main.openWeatherList(activity);
	}
	
}
