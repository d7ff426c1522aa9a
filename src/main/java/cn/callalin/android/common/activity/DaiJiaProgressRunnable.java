/*
 * Runnable that sets the shared progress dialog's text and shows it if hidden, doing nothing once
 * the activity is finishing.
 */
package cn.callalin.android.common.activity;

final class DaiJiaProgressRunnable implements Runnable {
	final DaiJiaMain main;
	private final String message;

	DaiJiaProgressRunnable(DaiJiaMain activity, String message) {
		this.main = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (!main.isFinishing()) {
			main.progressDialog.setMessage(message);
			if (!main.progressDialog.isShowing()) {
				main.progressDialog.show();
			}
		}
	}
}
