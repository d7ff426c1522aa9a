/*
 * Opens the car editor for adding a new car. It starts EditCar from ManageCar with request code 1
 * and passes no car number.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

final class AddCarClickListener implements android.view.View.OnClickListener {

	AddCarClickListener(ManageCar manageCar) {
		this.manageCar = manageCar;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(manageCar,
				EditCar.class);
		manageCar.startActivityForResult(intent, 1);
	}

	final ManageCar manageCar;
}
