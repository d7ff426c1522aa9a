/*
 * Opens the shared car picker from the car edit screen with step extra 1. The result comes back to
 * EditCar under request code 101, so that code must match what EditCar handles.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.activity.SelectCar;

final class SelectCarClickListener implements View.OnClickListener {
	final EditCar activity;
	
	SelectCarClickListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SelectCar.class);
		intent.putExtra("__step__", 1);
		activity.startActivityForResult(intent, 101);
	}
}
