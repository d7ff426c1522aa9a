/*
 * Opens the shared city picker with data type 1 and the car's JiaoGuanJu value as the selected
 * key. The choice comes back to EditCar under request code 103.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.activity.SelectCity;

final class SelectCityClickListener implements View.OnClickListener {
	final EditCar activity;
	
	SelectCityClickListener(EditCar activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SelectCity.class);
		intent.putExtra("__city_data_type__", 1);
		intent.putExtra("__selected_key__", activity.car.getJiaoGuanJu());
		activity.startActivityForResult(intent, 103);
	}
}
