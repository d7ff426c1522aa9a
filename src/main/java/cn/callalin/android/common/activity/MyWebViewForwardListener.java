package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls MyWebView.goForward for the owning activity.
 */
final class MyWebViewForwardListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		MyWebView.goForward(activity);
	}
	
	MyWebViewForwardListener(MyWebView activity){
		this.activity = activity;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;
	
}
