/*
 * Dialog button handler that dismisses the dialog and then finishes the car edit activity with no
 * save and no result.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;

final class EditCarFinishListener implements DialogInterface.OnClickListener {
	final EditCar activity;
	
	EditCarFinishListener(EditCar activity) {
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
