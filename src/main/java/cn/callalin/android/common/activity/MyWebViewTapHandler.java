/*
 * Handler for tap messages: 2000 shows the MyWebView controls, and 1000 removes any 2000 still
 * waiting in the queue before that message is handled.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.os.Message;

final class MyWebViewTapHandler extends Handler{

	MyWebViewTapHandler(MyWebView activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1000)
			removeMessages(2000);
		if (msg.what == 2000)
			activity.showControls();
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;

}
