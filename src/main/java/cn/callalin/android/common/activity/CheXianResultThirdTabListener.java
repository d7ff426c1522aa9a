/*
 * Third-tab click listener: scrolls the result activity to page 2 and moves the indicator to the
 * clicked view.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianResultThirdTabListener implements View.OnClickListener {
	final CheXianResult result;

	CheXianResultThirdTabListener(CheXianResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View view) {
		result.scrollTo(2);
		result.moveIndicatorTo(view);
	}
}
