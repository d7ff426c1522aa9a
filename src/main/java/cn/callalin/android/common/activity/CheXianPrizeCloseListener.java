/*
 * Click listener that closes the prize activity by calling finish on it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianPrizeCloseListener implements View.OnClickListener {
	final CheXianPrize prize;

	CheXianPrizeCloseListener(CheXianPrize prize) {
		this.prize = prize;
	}

	@Override
	public final void onClick(View v) {
		prize.finish();
	}
}
