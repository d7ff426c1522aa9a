package cn.callalin.city.weizhang.android;

import android.view.View;

final class EditCarSaveListener implements View.OnClickListener {
	final EditCar activity;
	
	EditCarSaveListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Saves the car and, once saved, returns to the caller.
		EditCar.saveAndFinish(activity);
	}
}
