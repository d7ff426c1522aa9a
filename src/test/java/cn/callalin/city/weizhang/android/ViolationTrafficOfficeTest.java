/*
 * Follows the top button of WeizhangList to JiaoGuanJuInfo, which shows the offices of the car's
 * bureau as an expandable list read from the bundled office database. The test checks the group
 * count and a title, and that expanding one group closes the other. It also checks a child's
 * address and phone, the call intents built by the call button, and that the back button finishes
 * the screen.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.Violations.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.callalin.android.common.activity.JiaoGuanJuInfo;
import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.Violations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the traffic offices of the car's bureau, from data/jiaoguanju/jiaoguanju.db. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTrafficOfficeTest {

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Test
	public void topButtonListsTheBureausOfficesEachExpandingToAddressPhoneAndCall() throws Exception {
		// The SDK is left uninitialised and the list is opened without refresh, so no query runs;
		// the office screen needs neither.
		Violations.freshSdk();
		Car car = Violations.addCar("津", "A12345", "天津", "ein", "123456");
		WeizhangList list = Violations.open(car, false);
		list.findViewById(R.id.top_btn).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(JiaoGuanJuInfo.class.getName(), intent.getComponent().getClassName());
		// The bureau name travels as __city_name__ and selects which offices are loaded.
		assertEquals("天津", intent.getStringExtra("__city_name__"));

		JiaoGuanJuInfo info = Robolectric.buildActivity(JiaoGuanJuInfo.class, intent).setup().get();
		ExpandableListView offices = (ExpandableListView) info.findViewById(R.id.list_view);
		ExpandableListAdapter adapter = offices.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("天津市交管局南开支队", text(adapter.getGroupView(1, false, null, offices), R.id.txt_group_title));

		offices.expandGroup(0);
		offices.expandGroup(1);
		// Expanding group 1 collapsed group 0, so at most one office is open at a time.
		assertFalse(offices.isGroupExpanded(0));
		View child = adapter.getChildView(1, 0, true, null, offices);
		assertEquals("天津市南开区红旗路100号", text(child, R.id.msg_jxh));
		assertEquals("022-27350000/022-27350001", text(child, R.id.msg_jszh));
		// The call button dials only the part before the slash, with the dash removed.
		child.findViewById(R.id.btn_call_jgj).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02227350000", call.getDataString());

		View third = adapter.getChildView(2, 0, true, null, offices);
		third.findViewById(R.id.btn_call_jgj).performClick();
		// The third office's number keeps its P8 suffix in the tel URI.
		assertEquals("tel:02227110000P8", shadowOf(info).getNextStartedActivity().getDataString());

		info.findViewById(R.id.top_back).performClick();
		assertTrue(info.isFinishing());
	}
}
