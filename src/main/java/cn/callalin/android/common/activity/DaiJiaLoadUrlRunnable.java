/*
 * Runnable that loads the given URL into the activity's web view and, when the message is not
 * blank, also shows it as a toast.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.utils.CommonUtils;

final class DaiJiaLoadUrlRunnable implements Runnable {
	final DaiJiaMain main;
	private final String url;
	private final String message;

	DaiJiaLoadUrlRunnable(DaiJiaMain main, String url, String message) {
		this.main = main;
		this.url = url;
		this.message = message;
	}

	@Override
	public final void run() {
		main.webView.loadUrl(url);
		if (CommonUtils.isNotBlank(message)) {
			CommonUtils.toastOnUiThread(main, message);
		}
	}
}
