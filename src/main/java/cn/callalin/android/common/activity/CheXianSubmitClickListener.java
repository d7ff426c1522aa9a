/*
 * Click listener that hides the panel first, then hands the main activity to the static
 * CheXianMain.submit.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianSubmitClickListener implements View.OnClickListener {
	final CheXianMain main;

	CheXianSubmitClickListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		main.hidePanel();
		CheXianMain.submit(main);
	}
}
