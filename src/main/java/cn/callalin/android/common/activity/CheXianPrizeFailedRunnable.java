/*
 * Puts the prize screen back after a failed draw. It touches views, so it has to run on the UI
 * thread.
 */
package cn.callalin.android.common.activity;

import android.view.View;

/**
 * 抽奖失败：停止滚动并恢复抽奖按钮，以便重试
 */
final class CheXianPrizeFailedRunnable implements Runnable {
	final CheXianPrize prize;

	CheXianPrizeFailedRunnable(CheXianPrize prize) {
		this.prize = prize;
	}

	@Override
	public final void run() {
		prize.prizeView.stopAnimation();
		// INVISIBLE keeps the text's space in the layout, unlike GONE, so the screen does not
		// shift.
		prize.resultText.setVisibility(View.INVISIBLE);
		prize.drawButton.setEnabled(true);
	}
}
