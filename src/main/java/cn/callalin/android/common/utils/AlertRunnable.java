/*
 * Task posted to the main looper that builds and shows a titled alert with the given message and
 * one positive button that just dismisses it, unless the activity is finishing.
 */
package cn.callalin.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

final class AlertRunnable implements Runnable {
	private final Activity activity;
	private final String msg;

	AlertRunnable(Activity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("消息");
			builder.setMessage(msg);
			builder.setPositiveButton("确定", null);
			builder.create().show();
		}
	}
}
