/*
 * Set on the car pager when it has no add page (30 or more cars): a click opens the editor for the
 * car on the indicator's current page.
 */
package cn.callalin.city.weizhang.android.carview;

import android.view.View;

import cn.callalin.android.common.store.Car;

final class CarEditClickListener implements View.OnClickListener {
	final CarListView carList;
	
	CarEditClickListener(CarListView carList) {
		this.carList = carList;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// The index has no range check, so it relies on the indicator having exactly one dot per
		// car; otherwise get throws.
		int index = carList.pageIndicator.getCurrentPage();
		CarListView.editCar((Car) carList.cars.get(index));
	}

}
