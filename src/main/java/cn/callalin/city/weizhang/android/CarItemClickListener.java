/*
 * Opens the tapped car in EditCar for editing. It passes the car's full plate number under
 * "__car_number__" and uses request code 2, where AddCarClickListener uses 1.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

final class CarItemClickListener implements android.view.View.OnClickListener {

	CarItemClickListener(CarItemView carItem) {
		this.carItem = carItem;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(carItem.manageCar,
				EditCar.class);
		intent.putExtra("__car_number__", carItem.car.getFullCarNumber());
		carItem.manageCar.startActivityForResult(intent, 2);
	}

	final CarItemView carItem;
}
