/*
 * Runnable that empties the title view of the MyWebView activity, which it reaches through its
 * MyWebViewClient.
 */
package cn.callalin.android.common.activity;

final class MyWebViewClearTitleTask implements Runnable {

	@Override
	public final void run() {
		client.activity.titleView.setText("");
	}
	
	MyWebViewClearTitleTask(MyWebViewClient client){
		this.client = client;
	}
	
	private final MyWebViewClient client;

}
