/*
 * Lists a city's traffic bureau offices in an expandable list. The city name from the intent is
 * used as the title and selects the data from DataUtils. The adapter and the expand listener both
 * receive the activity itself, and cityList is assigned before either is created.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.utils.DataUtils;

import java.util.List;

/**
 * 交管局信息：the offices of the bureau named by "__city_name__", each expandable to its address
 * and phone.
 */
public class JiaoGuanJuInfo extends Activity {
	List cityList;
	ExpandableListView expandableListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.jiaoguanju_info);
		// A missing extra gives null, which is both set as the title and passed to
		// getJiaoGuanJuList.
		String city = getIntent().getStringExtra("__city_name__");
		((TextView) findViewById(IdRes.top_title)).setText(city);
		findViewById(IdRes.top_back).setOnClickListener(new JiaoGuanJuCloseListener(this));
		cityList = DataUtils.getJiaoGuanJuList(city);
		expandableListView = (ExpandableListView) findViewById(IdRes.list_view);
		expandableListView.setAdapter(new JiaoGuanJuListAdapter(this));
		expandableListView.setOnGroupExpandListener(new JiaoGuanJuGroupExpandListener(this));
	}
}
