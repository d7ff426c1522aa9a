/*
 * Click listener that dismisses the AlertDialog supplied at construction whenever the view it is
 * attached to is clicked.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final ZhiNanTuiJian activity;
	private final AlertDialog dialog;

	DialogDismissListener(ZhiNanTuiJian activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
