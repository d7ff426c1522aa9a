/*
 * Dialog button handler that dismisses the dialog and then tries to save the car; the edit screen
 * closes with a result only when saveCar reports success.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;

final class EditCarConfirmListener implements DialogInterface.OnClickListener {
	final EditCar activity;
	
	EditCarConfirmListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// If the save fails, the edit screen stays open so the user can correct the input.
		if (activity.saveCar()) {
			activity.finishWithResult();
		}
	}
}
