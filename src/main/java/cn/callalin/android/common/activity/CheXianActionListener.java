/*
 * Click listener that hands each click to the static CheXianMain.toggleOptionsPanel for the
 * activity it holds.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianActionListener implements View.OnClickListener {
	final CheXianMain main;

	CheXianActionListener(CheXianMain main) {
		this.main = main;
	}

	@Override
	public final void onClick(View view) {
		CheXianMain.toggleOptionsPanel(main);
	}
}
