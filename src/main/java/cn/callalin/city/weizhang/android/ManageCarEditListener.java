/*
 * Passes every click to ManageCar.toggleEditing for the screen it was built with, ignoring the
 * clicked view.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * Each click flips ManageCar's edit mode.
 */
final class ManageCarEditListener implements android.view.View.OnClickListener {

	ManageCarEditListener(ManageCar manageCar) {
		this.manageCar = manageCar;
	}

	public final void onClick(View view) {
		ManageCar.toggleEditing(manageCar);
	}

	final ManageCar manageCar;
}
