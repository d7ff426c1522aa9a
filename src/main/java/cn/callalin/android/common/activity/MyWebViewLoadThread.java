/*
 * Thread that asks the activity's WebView to load the activity's url, printing the stack trace of
 * any exception.
 */
package cn.callalin.android.common.activity;

final class MyWebViewLoadThread extends Thread {

	@Override
	public final void run() {
		try {
			activity.webView.loadUrl(activity.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	MyWebViewLoadThread(MyWebView activity){
		this.activity = activity;
	}

	/**
	 * 父Activity
	 */
	private final MyWebView activity;

}
