package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls MyWebView.onSecondAction for the owning activity.
 */
final class MyWebViewSecondActionListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		MyWebView.onSecondAction(webView);
	}
	
	MyWebViewSecondActionListener(MyWebView webView){
		this.webView = webView;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView webView;
	
}
