package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Sends every click on the agree check box to updatePanels, which shows or hides the panels.
 */
final class CheXianAgreeClickListener implements View.OnClickListener {
	final CheXianMain main;

	CheXianAgreeClickListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		CheXianMain.updatePanels(main, view);
	}
}
