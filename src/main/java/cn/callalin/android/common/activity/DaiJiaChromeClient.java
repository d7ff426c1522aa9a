/*
 * WebChromeClient for DaiJiaMain that copies each page title the WebView reports into the
 * txt_daijia_title text view, then passes the title on to the default handling.
 */
package cn.callalin.android.common.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;

final class DaiJiaChromeClient extends WebChromeClient{

	DaiJiaChromeClient(DaiJiaMain activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		((TextView) activity.findViewById(IdRes.txt_daijia_title)).setText(title);
		super.onReceivedTitle(view, title);
	}
	
	/**
	 * 父Activity
	 */
	private final DaiJiaMain activity;

}
