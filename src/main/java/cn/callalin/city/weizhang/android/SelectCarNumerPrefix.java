/*
 * Lets the user pick the region prefix of a plate. onCreate reads the current number and prefix
 * from the intent, loads "key:value" lines from data/province.txt and calls populatePanel, which
 * builds a grid of three-cell rows. A tap on a cell opens EditCarNumber with request code 200.
 * When that screen returns OK, the number and the chosen prefix go back to this screen's caller
 * and it finishes.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// 选择车牌区域的类
public class SelectCarNumerPrefix extends Activity implements View.OnClickListener {

	private List provinces; 					// KeyValuePair
	private String carNumberPrefix; 			// 车牌前缀
	private String carNumber; 					// 输入的车牌号码
	private int itemsPerRow = 3; 				// 每行三个item

	/**
	 * Flag values 1 to 4 pick the _a to _d backgrounds; any other value keeps the default
	 * background.
	 */
	private View createItemView(int leftOrRightOrCenterJustify, KeyValuePair data) {
		LinearLayout itemView = new LinearLayout(this);
		itemView.setOrientation(LinearLayout.HORIZONTAL);
		// Only real entries are clickable, and each carries its key as a tag, which onClick reads
		// back as the prefix.
		if (data != null) {
			itemView.setClickable(true);
			itemView.setFocusable(true);
			itemView.setTag(data.key);
			itemView.setOnClickListener(this);
		} else {
			// A blank pair fills the empty cells of a short last row, so the row still has three
			// cells of equal width.
			data = new KeyValuePair(" ", " ");
		}
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		TextView txtKey = new TextView(this);
		txtKey.setText(data.key);
		txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				CommonUtils.getDimenByDip(18));
		txtKey.setTextColor(0xFF485C7A);
		TextView txtValue = new TextView(this);
		txtValue.setText(data.value);
		txtValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				CommonUtils.getDimenByDip(14));
		txtValue.setTextColor(0xFF89878B);
		int id = R.drawable.bg_select_province;
		switch (leftOrRightOrCenterJustify) {
		case 1:
			id = R.drawable.bg_select_province_a;
			break;
		case 2:
			id = R.drawable.bg_select_province_b;
			break;
		case 3:
			id = R.drawable.bg_select_province_c;
			break;
		case 4:
			id = R.drawable.bg_select_province_d;
		}
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = CommonUtils.getDimenByDip(15);
		itemView.addView(txtKey, lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.leftMargin = CommonUtils.getDimenByDip(12);
		itemView.addView(txtValue, lp2);
		itemView.setBackgroundResource(id);
		return itemView;
	}

	/**
	 * In a top row (flag 1), the first cell gets style 1 and the last gets style 2. In a bottom
	 * row (flag 2) they get 3 and 4. Middle cells, and every cell of other rows, get 0.
	 */
	private View createRowView(int leftOrRightOrCenterJustify, List rowData) {
		LinearLayout rowView = new LinearLayout(this);
		rowView.setGravity(Gravity.CENTER_VERTICAL);
		rowView.setGravity(Gravity.NO_GRAVITY);
		for (int i = 0; i < itemsPerRow; i++) {
			KeyValuePair data = null;
			if (i < rowData.size())
				data = (KeyValuePair) rowData.get(i);
			View item = null;
			if (i == 0) {
				switch (leftOrRightOrCenterJustify) {
				case 1:
					item = createItemView(1, data);
					break;
				case 2:
					item = createItemView(3, data);
					break;
				default:
					item = createItemView(0, data);
				}
			} else if (i == itemsPerRow - 1) {
				switch (leftOrRightOrCenterJustify) {
				case 1:
					item = createItemView(2, data);
					break;
				case 2:
					item = createItemView(4, data);
					break;
				default:
					item = createItemView(0, data);
				}
			} else {
				item = createItemView(0, data);
			}

			// A 1dip vertical line goes before every cell except the first, so cells are separated
			// but the row has no outer edge lines.
			if (i > 0) {
				View v = new View(this);
				v.setBackgroundColor(0xFFB1C2C9);
				rowView.addView(v, new LinearLayout.LayoutParams(CommonUtils
						.getDimenByDip(1), LinearLayout.LayoutParams.FILL_PARENT));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Every cell has the same weight, so the three cells split the row width evenly.
			lp.weight = 3;
			rowView.addView(item, lp);
		}
		return rowView;
	}

	private void populatePanel() {
		LinearLayout panelLayout = (LinearLayout) this
				.findViewById(R.id.panel_center);
		// This is ceiling division. With 7 entries, 7 % 3 is 1, so rowCount is 7 / 3 + 1 = 3; with
		// 6 entries it is exactly 2. With no entries rowCount is 0 and no rows are added.
		int rowCount = (provinces.size() % itemsPerRow) == 0 ? provinces.size()
				/ itemsPerRow : provinces.size() / itemsPerRow + 1;
		for (int i = 0, currentIndex = 0; i < rowCount; i++) {
			List data = new ArrayList();
			int leftOrRightOrCenterJustify = 0;

			// The top row is flagged 1 and the bottom row 2. The second check wins, so a lone row
			// would get 2 if it were not reset below.
			if (i == 0)
				leftOrRightOrCenterJustify = 1;
			if (i == rowCount - 1)
				leftOrRightOrCenterJustify = 2;
			// 只有一行时使用默认背景
			if (rowCount == 1) {
				leftOrRightOrCenterJustify = 0;
			}

			// The break stops at the last entry, so the final row may hold fewer than three. With
			// 7 entries the third row holds one item, and createRowView pads it with blanks.
			for (int j = 0; j < itemsPerRow; j++) {
				data.add(provinces.get(currentIndex));
				currentIndex = currentIndex + 1;
				if (currentIndex > provinces.size() - 1)
					break;
			}
			panelLayout.addView(createRowView(leftOrRightOrCenterJustify,
					data), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					CommonUtils.getDimenByDip(43)));
			if (i < rowCount - 1) {
				View v = new View(SelectCarNumerPrefix.this);
				v.setBackgroundColor(0xFFB1C2C9);
				panelLayout.addView(v, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						CommonUtils.getDimenByDip(1)));
			}
		}

		Button btnBack = (Button) this.findViewById(R.id.top_back);
		btnBack.setOnClickListener(new SelectPrefixFinishClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理从修改车牌号码处传回的值
		if (requestCode == 200){
			// Only an OK result from the EditCarNumber request is passed on; a cancelled edit
			// leaves this screen open for another choice.
			if(resultCode == RESULT_OK){
				String carNumber = data.getStringExtra("__r_car__number__");
				Intent ret = new Intent();
				ret.putExtra("__car__number__", carNumber);
				ret.putExtra("__car_number_prefix__", carNumberPrefix);
				SelectCarNumerPrefix.this.setResult(RESULT_OK, ret);
				SelectCarNumerPrefix.this.finish();
			}
		}
	}

	public void onClick(View view) {
		// This overwrites the prefix that arrived with the intent; the new value is what the
		// caller receives later.
		carNumberPrefix = String.valueOf(view.getTag());
		Intent intent = new Intent(SelectCarNumerPrefix.this,
				EditCarNumber.class);
		intent.putExtra("__car__number__", carNumber);
		intent.putExtra("__car_number_prefix__", carNumberPrefix);
		SelectCarNumerPrefix.this.startActivityForResult(intent, 200);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_provice);
		Intent carNumberIntent = getIntent();
		carNumber = carNumberIntent.getStringExtra("__car__number__");
		carNumberPrefix = carNumberIntent
				.getStringExtra("__car_number_prefix__");

		InputStream in = null;
		provinces = new ArrayList();
		// Any exception ends the loop, for example a line with no ':' making data[1] fail. Entries
		// already read stay in provinces, and the panel is still built from them.
		try {
			in = getAssets().open("data/province.txt");
			String ret = DataUtils.readStream(in, "UTF-8");
			// Carriage returns are removed first so that CRLF line endings do not leave "\r" at
			// the end of each value.
			String[] lines = ret.replace("\r", "").split("[\\n]");
			for (String s : lines) {
				String data[] = s.split(":");
				provinces.add(new KeyValuePair(data[0], data[1]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(in);
		}

		populatePanel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
