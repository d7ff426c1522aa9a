/*
 * Click handler that ends the help screen by calling finish on the stored activity, whatever view
 * was clicked.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class HelpDoneListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpDoneListener(HelpActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
