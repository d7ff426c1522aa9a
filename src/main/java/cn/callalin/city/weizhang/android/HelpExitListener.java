/*
 * Click handler that closes the help activity through finish; it reads nothing from the clicked
 * view.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class HelpExitListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpExitListener(HelpActivity activity) {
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
