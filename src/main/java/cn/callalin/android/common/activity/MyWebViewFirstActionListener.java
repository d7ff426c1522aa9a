package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls MyWebView.onFirstAction for the owning activity.
 */
final class MyWebViewFirstActionListener implements View.OnClickListener{

	@Override
	public final void onClick(View v) {
		MyWebView.onFirstAction(webView);
	}
	
	MyWebViewFirstActionListener(MyWebView webView){
		this.webView = webView;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView webView;

}
