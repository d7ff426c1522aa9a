/*
 * Click listener that delegates each click to the SelectCity it was created with.
 */
package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Locates the current city again through SelectCity.startLocating.
 */
final class SelectCityRefreshListener implements View.OnClickListener {
	final SelectCity city;

	SelectCityRefreshListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void onClick(View v) {
		city.startLocating();
	}
}
