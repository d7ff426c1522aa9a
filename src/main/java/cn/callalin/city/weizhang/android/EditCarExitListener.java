/*
 * Dialog button handler that dismisses the dialog and then ends the car edit screen without
 * saving, whichever button index it receives.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;

final class EditCarExitListener implements DialogInterface.OnClickListener {
	final EditCar activity;
	
	EditCarExitListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
