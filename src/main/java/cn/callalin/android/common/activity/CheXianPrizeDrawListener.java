/*
 * Click listener that starts a draw by calling draw on the prize activity.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianPrizeDrawListener implements View.OnClickListener {
	final CheXianPrize prize;

	CheXianPrizeDrawListener(CheXianPrize prize) {
		this.prize = prize;
	}

	@Override
	public final void onClick(View view) {
		prize.draw();
	}
}
