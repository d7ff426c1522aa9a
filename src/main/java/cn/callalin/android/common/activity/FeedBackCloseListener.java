/*
 * Click listener that closes the FeedBack activity it was built with by calling finish on any
 * click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener {

	FeedBackCloseListener(FeedBack activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	private final FeedBack activity;

}
