package cn.callalin.android.common.activity;

/**
 * Loads the activity's url into its WebView. Any exception is printed and not rethrown.
 */
final class MyWebViewLoadThread extends Thread {

	@Override
	public final void run() {
		try {
			webView.webView.loadUrl(webView.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	MyWebViewLoadThread(MyWebView webView){
		this.webView = webView;
	}

	/**
	 * 父Activity
	 */
	private final MyWebView webView;

}
