/*
 * Click listener that hands every click to the static FeedBack.submit, passing the activity it was
 * built with.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class FeedBackSubmitListener implements View.OnClickListener {
	
	FeedBackSubmitListener(FeedBack activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FeedBack.submit(activity);
	}
	
	private final FeedBack activity;

}
