/*
 * Task posted to the main looper that shows a short toast with the given text, and skips it when
 * the activity is already finishing.
 */
package cn.callalin.android.common.utils;

import android.app.Activity;
import android.widget.Toast;

final class ActivityToastRunnable implements Runnable {
	private final Activity activity;
	private final String msg;

	ActivityToastRunnable(Activity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing())
			Toast.makeText(activity, this.msg, Toast.LENGTH_SHORT).show();
	}
}
