/*
 * Click listener that closes the MyWebView activity it was built with by calling finish on any
 * click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class MyWebViewCloseListener implements View.OnClickListener{

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	MyWebViewCloseListener(MyWebView activity){
		this.activity = activity;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;
}
