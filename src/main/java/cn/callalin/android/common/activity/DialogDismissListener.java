package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses only the dialog passed in.
 */
final class DialogDismissListener implements View.OnClickListener {
	final ZhiNanTuiJian jian;
	private final AlertDialog dialog;

	DialogDismissListener(ZhiNanTuiJian jian, AlertDialog dialog) {
		this.jian = jian;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
