/*
 * Positive-button handler of the confirm dialog built by LocationResultRunnable, reaching the
 * SelectCity activity through parent.city.
 */
package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Restores the progress and refresh views before returning the located city through
 * finishWithResult.
 */
final class LocationConfirmListener implements DialogInterface.OnClickListener {
	final LocationResultRunnable parent;
	/**
	 * The located city name captured when the dialog was built, returned unchanged on confirm.
	 */
	private final String cityName;

	LocationConfirmListener(LocationResultRunnable parent, String cityName) {
		this.parent = parent;
		this.cityName = cityName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.city.progressBar.setVisibility(View.GONE);
		parent.city.refreshButton.setVisibility(View.VISIBLE);
		parent.city.finishWithResult(cityName);
	}
}
