/*
 * One row in the car management list, showing a car's icon, plate, type and description, with a
 * delete button. A tap on the row opens the car for editing, and a tap on delete asks for
 * confirmation first. Both click handlers reach back through the manageCar and car fields.
 */
package cn.callalin.city.weizhang.android;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

final class CarItemView extends LinearLayout {

	public CarItemView(ManageCar manageCar, Context context, Car aCar) {
		super(context);
		this.manageCar = manageCar;
		car = aCar;
		setClickable(true);
		setOnClickListener(new CarItemClickListener(this));
		// The layout is inflated without a parent and then added to this view. setCar finds its
		// child views through this view, so it must run after addView or every lookup would miss.
		View contentView = View.inflate(getContext(),
				R.layout.manage_car_item, null);
		deleteButton = (ImageButton) contentView
				.findViewById(R.id.btn_delete_car);
		deleteButton.setOnClickListener(new CarDeleteClickListener(this));
		addView(contentView);
		setCar(car);
	}

	// 弹出删除车辆的确认对话框
	static void showDeleteDialog(CarItemView carItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				carItem.getContext());
		builder.setTitle("确认");
		builder.setMessage("您确定要删除“" + carItem.car.getFullCarNumber() + "”吗？");
		// The dialog is not cancelable, so back or a tap outside cannot close it; only the two
		// buttons end it.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogDismissListener(carItem));
		builder.setPositiveButton("确定", new DeleteCarClickListener(carItem));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public final String getCarNumber() {
		return car.getFullCarNumber();
	}

	public final void setCar(Car aCar) {
		car = aCar;
		ImageView imageView = (ImageView) findViewById(R.id.manage_car_item_image);
		imageView.setImageDrawable(car.getSmallIcon());
		TextView txtCarNumber = (TextView) findViewById(R.id.manage_car_item_car_number);
		txtCarNumber.setText(car.getFullCarNumber());
		TextView txtText1 = (TextView) findViewById(R.id.manage_car_item_text1);
		TextView txtText2 = (TextView) findViewById(R.id.manage_car_item_text2);
		txtText1.setText(car.getType());
		txtText2.setText(car.getDescription());
	}

	/**
	 * GONE is used rather than INVISIBLE, so a hidden button also gives up its space in the row.
	 */
	public final void setDeleteButtonVisible(boolean visible) {
		if (visible)
			deleteButton.setVisibility(View.VISIBLE);
		else
			deleteButton.setVisibility(View.GONE);
	}

	final ManageCar manageCar;
	Car car;
	private ImageButton deleteButton;
}
