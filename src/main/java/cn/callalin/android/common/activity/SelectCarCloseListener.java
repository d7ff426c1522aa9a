/*
 * Click listener that closes the SelectCar activity it was built with by calling finish on any
 * click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SelectCarCloseListener implements View.OnClickListener {

	SelectCarCloseListener(SelectCar activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	/**
	 * 父Activity
	 */
	private final SelectCar activity;

}
