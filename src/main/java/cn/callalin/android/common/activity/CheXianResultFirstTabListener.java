/*
 * First-tab click listener: scrolls the result activity to page 0 and moves the indicator to the
 * clicked view.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianResultFirstTabListener implements View.OnClickListener {
	final CheXianResult result;

	CheXianResultFirstTabListener(CheXianResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.scrollTo(0);
		result.moveIndicatorTo(view);
	}
}
