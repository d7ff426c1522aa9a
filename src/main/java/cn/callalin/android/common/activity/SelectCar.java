/*
 * One step of a chain of car-choice screens. The step number from the intent chooses which list is
 * shown. When a later step returns RESULT_OK, onActivityResult adds this step's own choice to the
 * returned intent and passes it up, so choices pile up as the screens close.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;

import java.util.List;

/**
 * 选择车型：第1步品牌，第2步该品牌的车型，第3步该车型的款式
 */
public class SelectCar extends Activity {
	int step;
	int maxStep;
	String brand;
	String type;
	String image;
	List dataList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 下一步选好后，加上本步的选择再返回上一页
		if (resultCode == Activity.RESULT_OK && (requestCode == 1234 || requestCode == 1235)) {
			// Only RESULT_OK with code 1234 or 1235 is passed up. Code 1234 adds the brand, and
			// 1235 adds the type and image. A cancel leaves this screen open.
			if (requestCode == 1234) {
				data.putExtra("__select_car_brand__", brand);
			} else {
				data.putExtra("__select_car_type__", type);
				data.putExtra("__select_car_image__", image);
			}
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.select_car);

		Intent intent = getIntent();
		// Without extras the screen starts at step 1, with maxStep 3.
		step = intent.getIntExtra("__step__", 1);
		maxStep = intent.getIntExtra("__max_step__", 3);
		String title = intent.getStringExtra("__title__");
		if (!CommonUtils.isBlank(title)) {
			((TextView) findViewById(IdRes.title)).setText(title);
		}

		if (step == 1) {
			dataList = DataUtils.getBrandList();
		} else if (step == 2) {
			dataList = DataUtils.getBrandTypes(intent.getStringExtra("_key__"));
		} else {
			// Any step other than 1 or 2 uses the shared DataUtils.dataList instead of a lookup.
			dataList = DataUtils.dataList;
		}

		ListView listView = (ListView) findViewById(IdRes.select_car_list);
		listView.setAdapter(new SelectCarAdapter(this, this, dataList));
		listView.setOnItemClickListener(new SelectCarItemClickListener(this));
		findViewById(IdRes.closeButton).setOnClickListener(new SelectCarCloseListener(this));
	}
}
