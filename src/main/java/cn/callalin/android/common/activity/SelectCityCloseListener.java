/*
 * Click listener that closes the city picker by calling finish on it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SelectCityCloseListener implements View.OnClickListener {
	final SelectCity city;

	SelectCityCloseListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void onClick(View v) {
		city.finish();
	}
}
