/*
 * Runnable for a successful feedback send: it empties the phone and content fields, shows a short
 * success toast and closes the FeedBack activity.
 */
package cn.callalin.android.common.activity;

import android.widget.Toast;

final class FeedBackSuccessTask implements Runnable {
	
	FeedBackSuccessTask(FeedBack activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.phoneEdit.setText("");
		activity.contentEdit.setText("");
		Toast.makeText(activity, "反馈信息发送成功！", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
	
	/**
	 * 父Activity
	 */
	private final FeedBack activity;

}
