/*
 * Bound to one car's header view: a click opens that car's violation list through CarListView's
 * static helper, using the car captured at construction.
 */
package cn.callalin.city.weizhang.android.carview;

import android.view.View;

import cn.callalin.android.common.store.Car;

final class CarClickListener implements View.OnClickListener {
	final CarListView carList;
	
	private final Car car;
	
	CarClickListener(CarListView carList, Car car) {
		this.carList = carList;
		this.car = car;
	}
	
	@Override
	public final void onClick(View v) {
		CarListView.showWeizhangList(car);
	}
}
