package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Reloads the city list through SelectCity.refreshCities.
 */
final class SelectCityRefreshListener implements View.OnClickListener {
	final SelectCity city;

	SelectCityRefreshListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void onClick(View v) {
		SelectCity.refreshCities(city);
	}
}
