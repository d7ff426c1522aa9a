package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls handleBack on the MyWebView activity.
 */
final class MyWebViewReloadListener implements View.OnClickListener{

	@Override
	public final void onClick(View v) {
		webView.handleBack();
	}
	
	MyWebViewReloadListener(MyWebView webView){
		this.webView = webView;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView webView;

}
