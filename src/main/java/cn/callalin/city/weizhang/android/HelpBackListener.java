/*
 * Click handler that closes the help screen by finishing its activity; the clicked view is not
 * used.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class HelpBackListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpBackListener(HelpActivity activity) {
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
