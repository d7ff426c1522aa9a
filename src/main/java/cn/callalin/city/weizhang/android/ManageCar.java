/*
 * Shows one CarItemView per car from CarManager in a vertical panel and lets the user toggle an
 * edit mode that shows delete buttons. carViews mirrors the views added to carPanel, so every view
 * added through addCarView is reachable for edit toggling and updates. Results from other screens
 * are matched back to views by full car number.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved cars as item views and toggles edit mode.
 */
public class ManageCar extends Activity {

	/**
	 * Holds the CarItemView entries in the order they were added to carPanel. It is created in
	 * onCreate before any addCarView call.
	 */
	List carViews;
	LinearLayout carPanel;
	boolean editing;
	Button editButton;

	private void addCarView(Car car) {
		CarItemView carView = new CarItemView(this, this, car);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		carPanel.addView(carView, params);
		carViews.add(carView);
	}

	/**
	 * Flips editing and sets every item's delete button before checking for cars. Turning edit
	 * mode on with no cars shows a toast and resets the flag, leaving the button text unchanged.
	 */
	static void toggleEditing(ManageCar manageCar) {
		manageCar.editing = !manageCar.editing;
		for (Object object : manageCar.carViews) {
			CarItemView carItemView = (CarItemView) object;
			carItemView.setDeleteButtonVisible(manageCar.editing);
		}
		if (manageCar.editing) {
			if (CarManager.getInstance().getCars() != null
					&& CarManager.getInstance().getCars().size() != 0) {
				manageCar.editButton.setText("完成");
			} else {
				Toast.makeText(manageCar, "当前车辆为空，请先添加车辆！", Toast.LENGTH_SHORT).show();
				manageCar.editing = false;
			}
		} else {
			manageCar.editButton.setText("编辑");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results carry no car number and are ignored.
		if (resultCode != RESULT_OK)
			return;

		String carNumber = data.getStringExtra("__saved_car_number__");

		switch (requestCode) {
		// Request 1 adds a view for each stored car whose full number matches. Request 2 adds
		// none. Any other code returns before the update pass.
		case 1:

			// 找到需要的车辆信息，然后添加view
			List carManagerCars = CarManager.getInstance().getCars();
			for (Object object : carManagerCars) {
				Car car = (Car) object;
				if (car.getFullCarNumber().equals(carNumber)) {
					addCarView(car);
				}
			}

			break;
		case 2:
			break;
		default:
			return;
		}

		// 找到对应的carView，然后给它设置新的车辆信息
		List newCars = CarManager.getInstance().getCars();
		for (Object object : newCars) {
			Car car = (Car) object;
			if (car.getFullCarNumber().equals(carNumber)) {
				for (Object object2 : carViews) {
					CarItemView carItemView = (CarItemView) object2;
					if (carItemView.getCarNumber().equals(car.getFullCarNumber())) {
						carItemView.setCar(car);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_car);

		carPanel = (LinearLayout) findViewById(R.id.main_panel);

		editButton = (Button) findViewById(R.id.top_back);
		editButton.setOnClickListener(new ManageCarEditListener(this));

		((ImageButton) findViewById(R.id.top_btn)).setOnClickListener(new AddCarClickListener(this));

		List carList = CarManager.getInstance().getCars();

		// The panel is emptied and carViews recreated so the two stay in step.
		carPanel.removeAllViews();
		carViews = new ArrayList();
		for (Object object : carList) {
			Car car = (Car) object;
			addCarView(car);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each item view is invalidated so it redraws when the screen returns.
		for (Object object : carViews) {
			CarItemView carItem = (CarItemView) object;
			carItem.invalidate();
		}

	}
}
