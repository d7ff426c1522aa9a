/*
 * Download listener for the MyWebView WebView that hands every download URL to CommonUtils.openUrl
 * with the activity, ignoring the user agent, MIME type and length.
 */
package cn.callalin.android.common.activity;

import android.webkit.DownloadListener;

import cn.callalin.android.common.utils.CommonUtils;

final class MyWebViewDownloadListener implements DownloadListener {

	MyWebViewDownloadListener(MyWebView activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		CommonUtils.openUrl(activity, url);
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;

}
