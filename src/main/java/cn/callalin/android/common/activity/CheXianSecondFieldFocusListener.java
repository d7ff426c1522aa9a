/*
 * Focus listener on the mobile field: gaining focus hides the panel, and any focus change, gained
 * or lost, selects all its text.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianSecondFieldFocusListener implements View.OnFocusChangeListener {
	final CheXianMain main;

	CheXianSecondFieldFocusListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			main.hidePanel();
		}
		main.mobileInput.selectAll();
	}
}
