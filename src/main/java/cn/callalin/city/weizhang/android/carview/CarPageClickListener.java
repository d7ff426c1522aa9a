/*
 * Click handler for the car pager while it still has an add page. The indicator's current page
 * picks the car whose violation list opens, and any other page adds a car.
 */
package cn.callalin.city.weizhang.android.carview;

import android.view.View;

import cn.callalin.android.common.store.Car;

final class CarPageClickListener implements View.OnClickListener {
    final CarListView carList;

    CarPageClickListener(CarListView carList) {
        this.carList = carList;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        int index = carList.pageIndicator.getCurrentPage();
        // Example: with 3 cars, page 3 is the add page and fails this size check, so addCar runs.
        if (index >= 0 && index < carList.cars.size()) {
            Car car = (Car) carList.cars.get(index);
            CarListView.showWeizhangList(car);
        } else {
            CarListView.addCar();
        }
    }
}
