/*
 * Handles the back click on the car edit screen: if anything was edited, it asks whether to
 * discard, and otherwise it closes at once.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class EditCarBackListener implements View.OnClickListener {
	final EditCar activity;
	
	EditCarBackListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Once changed is true it stays true, and the car's own change check runs only while
		// changed is still false.
		activity.changed = activity.changed || activity.car.isHasChangedForWeizhang();
		if (activity.changed) {
			activity.confirmDiscard();
		} else {
			activity.finish();
		}
	}
}
