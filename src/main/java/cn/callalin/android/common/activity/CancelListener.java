/*
 * Handles a dialog cancel in one of two ways, chosen by the activity's needFinish flag: it either
 * finishes the whole activity or only dismisses its progress dialog.
 */
package cn.callalin.android.common.activity;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

	final DaiJiaMain activity;

	CancelListener(DaiJiaMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.needFinish) {
			activity.finish();
		} else {
			activity.progressDialog.dismiss();
		}
	}

}
