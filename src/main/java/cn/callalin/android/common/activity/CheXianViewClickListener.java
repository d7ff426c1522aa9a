package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Sends every click to handleViewClick, which picks the action from the view.
 */
final class CheXianViewClickListener implements View.OnClickListener {
	final CheXianMain main;

	CheXianViewClickListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		CheXianMain.updatePanels(main, view);
	}
}
