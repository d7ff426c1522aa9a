/*
 * Click listener that closes the Privacy activity it was built with by calling finish on any
 * click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class PrivacyCloseListener implements View.OnClickListener {
	
	PrivacyCloseListener(Privacy activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
    private final Privacy activity;

}
