package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls MyWebView.goBack for the owning activity.
 */
final class MyWebViewBackListener implements View.OnClickListener{

	@Override
	public final void onClick(View v) {
		MyWebView.goBack(activity);
	}
	
	MyWebViewBackListener(MyWebView activity){
		this.activity = activity;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;

}
