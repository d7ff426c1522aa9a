/*
 * Run from CarListView.reload through a post. It fetches the current car list from CarManager into
 * the view and then rebuilds the pager.
 */
package cn.callalin.city.weizhang.android.carview;

import cn.callalin.android.common.weizhang.model.CarManager;

import java.util.List;

final class CarListReloadRunnable implements Runnable {
	final CarListView carList;

	CarListReloadRunnable(CarListView carList) {
		this.carList = carList;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		carList.cars = CarManager.getInstance().getCars();
		
		carList.refresh();
	}

}
