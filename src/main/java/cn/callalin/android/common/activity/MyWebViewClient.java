/*
 * WebViewClient that drives the MyWebView activity's loading state. A page start shows the
 * progress bar. A finish hides loading, updates the reload, back and forward buttons, and sets or
 * clears the title. An error swaps in a bundled error page. The errorOccurred flag is set by
 * errors and kept while the error page loads, which stops the error page's title from being shown.
 */
package cn.callalin.android.common.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.common.DrawableRes;
import cn.callalin.android.common.utils.CommonUtils;

final class MyWebViewClient extends WebViewClient {

	MyWebViewClient(MyWebView activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.i("WebTrace", "onPageFinished,url=" + url);
		activity.hideLoading();
		activity.reloadButton.setBackgroundResource(DrawableRes.web_refresh);
		activity.backButton
				.setEnabled(activity.webView.canGoBack());
		activity.forwardButton
				.setEnabled(activity.webView.canGoForward());
		activity.progressBar.setVisibility(View.GONE);// 进度条完毕
		// 更新标题
		if (!errorOccurred) {
			String title = view.getTitle();
			if (activity.showTitle)
				activity.handler
						.post(new MyWebViewSetTitleTask(this, title));
			else
				activity.handler
						.post(new MyWebViewClearTitleTask(this));
		}

		// The pending script runs on the next finished page and is then reset, so later page loads
		// do not run it again.
		if (CommonUtils.isNotBlank(activity.onFinishedJs)) {
			view.loadUrl(activity.onFinishedJs);
			activity.resetOnFinishedJs();
		}

	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// 新页面开始加载时清除错误标记，错误页本身保留
		errorOccurred = url.startsWith("file:///android_asset/data/error_page/");
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		errorOccurred = true;
		Log.i("WebTrace", "onReceivedError,errorCode=" + errorCode
				+ ",desc=" + description + ",failurl=" + failingUrl);
		// Loading the error page calls onPageStarted with an error_page URL, which keeps
		// errorOccurred true until that page finishes.
		view.loadUrl("file:///android_asset/data/error_page/error.htm");//$NON-NLS-1$
		activity.showErrorState();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// MyWebViewTapHandler treats message 1000 as cancelling a pending 2000, so a tap that
		// follows a link does not also show the controls.
		handler.sendEmptyMessage(1000);
		view.loadUrl(url);
		return true;
	}

	/**
	 * 处理父Activity上要执行的事情
	 */
	private final Handler handler;

    /**
     * 父Activity
     */
    final MyWebView activity;
    
	/**
	 * 页面出现错误
	 */
	private volatile boolean errorOccurred;

}
