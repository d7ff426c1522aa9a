package cn.callalin.android.common.activity;

import android.view.View;

/**
 * A click calls reload on the MyWebView activity.
 */
final class MyWebViewReloadListener implements View.OnClickListener{

	@Override
	public final void onClick(View v) {
		activity.reload();
	}
	
	MyWebViewReloadListener(MyWebView activity){
		this.activity = activity;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;

}
