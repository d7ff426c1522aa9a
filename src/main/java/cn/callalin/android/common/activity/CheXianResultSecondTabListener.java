/*
 * Second-tab click listener: scrolls the result activity to page 1 and moves the indicator to the
 * clicked view.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianResultSecondTabListener implements View.OnClickListener {
	final CheXianResult result;

	CheXianResultSecondTabListener(CheXianResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.scrollTo(1);
		result.moveIndicatorTo(view);
	}
}
