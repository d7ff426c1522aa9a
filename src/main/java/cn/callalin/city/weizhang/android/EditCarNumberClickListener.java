package cn.callalin.city.weizhang.android;

import android.view.View;

final class EditCarNumberClickListener implements View.OnClickListener {
	final EditCarNumber activity;
	
	EditCarNumberClickListener(EditCarNumber activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Confirm path through submitCarNumber, unlike EditCarNumberFinishListener, which only
		// finishes.
		EditCarNumber.submitCarNumber(activity);
	}
}
