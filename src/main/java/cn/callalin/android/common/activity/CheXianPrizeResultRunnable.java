package cn.callalin.android.common.activity;

import android.view.View;

/**
 * Does nothing when the activity is finishing. Otherwise it re-enables the draw button and calls
 * setDrawnToday.
 */
final class CheXianPrizeResultRunnable implements Runnable {
	final CheXianPrize prize;
	private final boolean win;

	CheXianPrizeResultRunnable(CheXianPrize prize, boolean win) {
		this.prize = prize;
		this.win = win;
	}

	@Override
	public final void run() {
		if (!prize.isFinishing()) {
			prize.drawButton.setEnabled(true);
			prize.resultText.setVisibility(View.VISIBLE);
			if (!win) {
				prize.resultText.setText("抱歉，没有中奖！");
			} else {
				prize.resultText.setText("恭喜您，中奖了！");
			}
			CheXianPrize.setDrawnToday(prize);
		}
	}
}
