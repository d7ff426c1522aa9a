/*
 * Item click handler for the SelectCar list that walks a brand, type and description choice across
 * up to three nested SelectCar screens. At each step it either starts the next screen for a
 * result, passing step, title and maxStep as extras, or returns its choice through setResult and
 * finishes. The activity's step and maxStep decide which.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;

final class SelectCarItemClickListener implements AdapterView.OnItemClickListener {

	SelectCarItemClickListener(SelectCar activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (activity.step) {
			case 1:
				// 取得品牌名称
				activity.brand = ((WeizhangRecord) activity.dataList.get(position)).getErrorInfo();

				// 查看是否需要继续
				if (activity.maxStep > activity.step) {
					// With maxStep 3 at step 1, the chosen brand opens step 2 and is passed as
					// both key and title; with maxStep 1, the brand is returned at once.
					Intent data = new Intent(activity, SelectCar.class);
					data.putExtra("_key__", activity.brand);
					data.putExtra("__title__", activity.brand);
					data.putExtra("__step__", 2);
					data.putExtra("__max_step__", activity.maxStep);
					activity.startActivityForResult(data, 1234);
				} else {
					Intent data = new Intent();
					data.putExtra("__select_car_brand__", activity.brand);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				}
				break;

			case 2:
				WeizhangRecord record = (WeizhangRecord) activity.dataList.get(position);

				// Step 2 returns type and image at once, with an empty description, when the item
				// is not complete or maxStep is reached. Otherwise step 3 reads its list from
				// DataUtils.dataList.
				if (!record.isComplete() || activity.maxStep <= activity.step) {
					Intent data = new Intent();
					data.putExtra("__select_car_type__", record.getErrorInfo());
					data.putExtra("__select_car_image__", record.getCarNumber());
					data.putExtra("__select_car_desc__", "");
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					activity.type = record.getErrorInfo();
					activity.image = record.getCarNumber();
					// The step 3 list is passed through the static DataUtils.dataList, so it must
					// be set before the next SelectCar starts.
					DataUtils.dataList = record.getWeizhangList();
					Intent data = new Intent(activity, SelectCar.class);
					data.putExtra("__step__", 3);
					data.putExtra("__title__", activity.type);
					data.putExtra("__max_step__", activity.maxStep);
					activity.startActivityForResult(data, 1235);
				}
				break;

			case 3:
			{
				// Step 3 returns only the chosen record's getErrorInfo, as the description.
				Intent intent = new Intent();
				intent.putExtra("__select_car_desc__", ((WeizhangRecord) activity.dataList.get(position)).getErrorInfo());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			break;		
		}	

	}
	
	/**
	 * 父Activity
	 */
	private final SelectCar activity;

}
