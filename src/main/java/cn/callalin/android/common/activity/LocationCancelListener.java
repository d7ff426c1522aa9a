package cn.callalin.android.common.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancelling keeps the picker open and shows the refresh button again.
 */
final class LocationCancelListener implements DialogInterface.OnClickListener {
	final LocationResultRunnable parent;

	LocationCancelListener(LocationResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.city.progressBar.setVisibility(View.GONE);
		parent.city.refreshButton.setVisibility(View.VISIBLE);
	}
}
