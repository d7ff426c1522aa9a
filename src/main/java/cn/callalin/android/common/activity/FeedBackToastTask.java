/*
 * Runnable that shows its stored message as a short toast, using the FeedBack activity as the
 * context.
 */
package cn.callalin.android.common.activity;

import android.widget.Toast;

final class FeedBackToastTask implements Runnable {

	FeedBackToastTask(FeedBack activity, String msg){
		this.activity = activity;
		this.message = msg;
	}
	
	@Override
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Toast信息
	 */
	private final String message;
	
	private final FeedBack activity;
	
}
