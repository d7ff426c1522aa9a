/*
 * Click handler that finishes the help activity on any click; the view argument is ignored.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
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
