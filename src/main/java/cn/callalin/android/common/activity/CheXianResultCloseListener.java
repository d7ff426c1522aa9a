/*
 * Click listener that closes the result activity by calling finish on it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianResultCloseListener implements View.OnClickListener {
	final CheXianResult result;

	CheXianResultCloseListener(CheXianResult result) {
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		result.finish();
	}
}
