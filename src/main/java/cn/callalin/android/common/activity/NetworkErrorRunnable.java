/*
 * Runnable that reports a failed network load on the city picker: it toasts the exception's
 * message, or the given default text, and swaps the progress bar for the refresh button.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.utils.CommonUtils;

final class NetworkErrorRunnable implements Runnable {
	final SelectCity city;
	private final Exception exception;

	NetworkErrorRunnable(SelectCity city, Exception exception) {
		this.city = city;
		this.exception = exception;
	}

	@Override
	public final void run() {
		Toast.makeText(city, CommonUtils.getMessageOrDefault(exception, "网络连接失败！"), Toast.LENGTH_SHORT).show();
		city.progressBar.setVisibility(View.GONE);
		city.refreshButton.setVisibility(View.VISIBLE);
	}
}
