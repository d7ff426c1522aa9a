/*
 * Click handler for the add car button; it opens the car editor through CarListView's static
 * addCar, and the clicked view is not used here.
 */
package cn.callalin.city.weizhang.android.carview;

import android.view.View;

final class AddCarClickListener implements View.OnClickListener {
	final CarListView carList;
	
	AddCarClickListener(CarListView carList) {
		this.carList = carList;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		CarListView.addCar();
	}
}
