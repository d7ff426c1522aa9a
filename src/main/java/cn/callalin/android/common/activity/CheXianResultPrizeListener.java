/*
 * Click listener that opens the CheXianPrize activity from the result activity with an explicit
 * intent and no extras.
 */
package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;

final class CheXianResultPrizeListener implements View.OnClickListener {
	final CheXianResult result;

	CheXianResultPrizeListener(CheXianResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(result, CheXianPrize.class);
		result.startActivity(intent);
	}
}
