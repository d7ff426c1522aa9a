/*
 * Runnable that writes the title it was built with into the MyWebView title view, which it reaches
 * through its MyWebViewClient.
 */
package cn.callalin.android.common.activity;

final class MyWebViewSetTitleTask implements Runnable {

	@Override
	public final void run() {
		client.activity.titleView.setText(title);
	}
	
	MyWebViewSetTitleTask(MyWebViewClient client, String title){
		this.client = client;
		this.title = title;
	}
	
	/**
	 * 待设置的标题
	 */
	private final String title;
	
	private final MyWebViewClient client;
}
