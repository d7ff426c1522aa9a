/*
 * Click listener that closes the CheXianMain activity it was built with by calling finish on any
 * click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class CheXianCloseListener implements View.OnClickListener {

	CheXianCloseListener(CheXianMain activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	private final CheXianMain activity;
}
