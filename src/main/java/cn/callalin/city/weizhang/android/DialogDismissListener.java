/*
 * Cancel handler for the delete confirmation. It closes the dialog and does nothing else, so the
 * car is left as it was.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

	DialogDismissListener(CarItemView carItem) {
		this.carItem = carItem;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	final CarItemView carItem;
}
