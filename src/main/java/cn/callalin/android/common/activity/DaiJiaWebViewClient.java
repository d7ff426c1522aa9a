/*
 * Ties a WebView's page loads to the held activity's progress dialog, which is shown when a page
 * starts and dismissed when it finishes. On a load error, or when a page from one host finishes
 * with no title or with a title containing a not-found phrase, it loads a bundled asset page
 * instead and clears the activity's needGoBack flag.
 */
package cn.callalin.android.common.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import cn.callalin.android.common.utils.CommonUtils;

final class DaiJiaWebViewClient extends WebViewClient {

	final DaiJiaMain activity;

	DaiJiaWebViewClient(DaiJiaMain activity) {
		this.activity = activity;
	}

	private void showDefaultPage() {
		if (!activity.isFinishing()) {
			activity.needGoBack = false;
			activity.webView.loadUrl("file:///android_asset/defaultDaiJia.htm");
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
		if (CommonUtils.isEqual(CommonUtils.getHost(url), "driver-service.example")) {
			if (view.getTitle() == null || view.getTitle().contains("找不到")) {
				showDefaultPage();
			}
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The dialog is not shown once the activity is finishing, and neither is the base handler
		// called.
		if (!activity.isFinishing()) {
			if (!activity.progressDialog.isShowing()) {
				activity.progressDialog.show();
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		showDefaultPage();
	}

}
