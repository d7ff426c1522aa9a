/*
 * Handler for the delete button of one car row. It only opens that row's confirmation dialog, so
 * nothing is removed until the user confirms.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class CarDeleteClickListener implements android.view.View.OnClickListener {

	CarDeleteClickListener(CarItemView carItem) {
		this.carItem = carItem;
	}

	public final void onClick(View view) {
		CarItemView.showDeleteDialog(carItem);
	}

	final CarItemView carItem;
}
