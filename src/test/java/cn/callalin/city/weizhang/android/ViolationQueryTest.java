/*
 * Drives WeizhangList, the violation list activity, under Robolectric against the test server. The
 * tests cover a first query for a newly added car, a reopening that shows the stored records, a
 * launch from the count button on Main followed by a refresh with no records, and two refusals
 * that differ by failtype. setUp gives each test a fresh, initialised SDK and car store, and
 * tearDown drops both singletons so cars never carry over. Screen values are read through shown
 * and text, and every wait idles the main looper until its condition holds or 20 s pass.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.Violations.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;
import cn.callalin.testing.Violations;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: query a car's violations from WeizhangList. */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

	/**
	 * Clears the WZManager and CarManager singletons and WZDataLoader's cache; without this the
	 * next test would see this test's cars and SDK state.
	 */
	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Before
	public void setUp() throws Exception {
		Violations.initSdk();
	}

	/**
	 * Package-visible because ViolationScriptTest imports it statically; a missing id or a view
	 * that is not a TextView fails with an exception, not an assertion.
	 */
	static String shown(WeizhangList list, int id) {
		return text(list.getWindow().getDecorView(), id);
	}

	/**
	 * Shared by both phases of the first test, so the same values must hold after the live query
	 * and after the car store is read back from storage.
	 */
	private static void assertBeijingRecordsShown(WeizhangList list) {
		assertEquals("2条违章信息", shown(list, R.id.weizhang_list_result_txt));
		assertEquals("300", shown(list, R.id.weizhang_list_allpunish));
		assertEquals("3", shown(list, R.id.weizhang_list_allscore));
		assertEquals(View.VISIBLE, list.findViewById(R.id.weizhang_list_car_detail).getVisibility());
		assertEquals("京A12345", shown(list, R.id.weizhang_carno));
		assertEquals("小型汽车", shown(list, R.id.weizhang_cartype));
		assertEquals("白色", shown(list, R.id.weizhang_carcolor));
		assertEquals("2026-05-31", shown(list, R.id.weizhang_carcheck));
		// The record list must sit first in mainPanel; the no-record test checks that another view
		// takes that slot.
		assertEquals(list.listView, list.mainPanel.getChildAt(0));
		// two records and the footer
		assertEquals(3, list.listView.getAdapter().getCount());
		// Inflates row 0 straight from the adapter with no convert view, so the check does not
		// depend on a layout pass.
		View row = list.listView.getAdapter().getView(0, null, list.listView);
		assertEquals("1", text(row, R.id.weizhang_list_index));
		assertEquals("2024-03-01 08:30", text(row, R.id.weizhang_list_time));
		assertEquals("东三环中路国贸桥", text(row, R.id.weizhang_list_place));
		assertEquals("违反禁令标志指示", text(row, R.id.weizhang_list_reason));
		assertEquals("200", text(row, R.id.weizhang_list_punish));
		assertEquals("3", text(row, R.id.weizhang_list_score));
	}

	@Test
	public void newCarIsQueriedOnOpeningAndItsRecordsShowAgainOnReopening() throws Exception {
		// just added: no plate type yet, the first query still reaches the server
		Car car = Violations.addCar("京", "A12345", "北京", "ein", "BJ1234567");
		// The plate type starts empty, so the type shown afterwards can only have come from the
		// reply.
		assertEquals("", car.getCarType());
		WeizhangList list = Violations.open(car, true);
		// Waits on the suffix so that any count ends the wait; the exact count is asserted
		// afterwards.
		Violations.waitFor(() -> shown(list, R.id.weizhang_list_result_txt).endsWith("条违章信息"));
		assertBeijingRecordsShown(list);

		// With the singleton gone, the next CarManager.getInstance reads the cars back, so opening
		// without refresh shows only what was persisted.
		Violations.reloadCars();
		assertBeijingRecordsShown(Violations.open(car, false));
	}

	@Test
	public void countButtonOnTheCarPageOpensTheListAndRefreshWithNoRecordsShowsTheNoRecordView() throws Exception {
		// storeCar clears the car's changed-for-violation flag, so the list opens with the prompt
		// to refresh instead of querying.
		CarScreens.storeCar("京", "B54321", "北京", "ein", "BJ7654321");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View count = main.findViewById(R.id.my_car_weizhang);
		int[] at = new int[2];
		count.getLocationInWindow(at);
		// Taps the centre of the count button in window coordinates: a view at (40, 300) sized 100
		// by 60 is tapped at (90, 330).
		float x = at[0] + count.getWidth() / 2f, y = at[1] + count.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View window = main.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click handling posted on the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(WeizhangList.class.getName(), opened.getComponent().getClassName());
		// Robolectric only records the started intent, so the test builds the list activity from
		// that same intent.
		WeizhangList list = Robolectric.buildActivity(WeizhangList.class, opened).setup().get();
		assertEquals("请刷新查看违章", shown(list, R.id.weizhang_list_result_txt));
		list.findViewById(R.id.weizhang_list_refresh).performClick();
		Violations.waitFor(() -> list.findViewById(R.id.weizhang_list_car_detail).getVisibility() == View.VISIBLE);
		assertEquals(1, list.mainPanel.getChildCount());
		// With no records, the single child of mainPanel is neither the record list nor the
		// message view holding item_text.
		assertTrue(list.mainPanel.getChildAt(0) != list.listView && list.mainPanel.findViewById(R.id.item_text) == null);
		assertEquals("0", shown(list, R.id.weizhang_list_allpunish));
		assertEquals("黑色", shown(list, R.id.weizhang_carcolor));
	}

	/**
	 * Gives the car one stored record and a successful result, so the refusal tests can tell
	 * whether the old list survives.
	 */
	private static Car carWithStoredRecord(String prefix, String number, String bureau, String... params) {
		WeizhangInfo old = new WeizhangInfo();
		old.setIndex(1);
		old.setTime("2023-12-01 12:00");
		old.setPlace("旧记录地点");
		old.setReason("旧记录");
		old.setPunish(50);
		old.setScore(1);
		List<WeizhangInfo> records = new ArrayList<WeizhangInfo>();
		records.add(old);
		Car car = Violations.addCar(prefix, number, bureau, params);
		car.setWeizhangResult(true);
		car.setWeizhangList(records);
		return car;
	}

	@Test
	public void refusalOfFailtypeOneToastsItsMessageAndKeepsTheOldList() throws Exception {
		Car car = carWithStoredRecord("沪", "A12345", "上海", "ein", "SH123456");
		WeizhangList list = Violations.open(car, true);
		// failtype 1 is reported as a toast; the one stored record, with its fine of 50, stays on
		// screen and in the car.
		Violations.waitFor(() -> "上海市交管局网站维护中，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1条违章信息", shown(list, R.id.weizhang_list_result_txt));
		assertEquals("50", shown(list, R.id.weizhang_list_allpunish));
		assertEquals(1, car.getWeizhangList().size());
	}

	@Test
	public void refusalOfFailtypeZeroShowsItsMessageAndClearsTheOldList() throws Exception {
		Car car = carWithStoredRecord("京", "A12345", "北京", "ein", "WRONG0000");
		WeizhangList list = Violations.open(car, true);
		Violations.waitFor(() -> "请刷新查看违章".equals(shown(list, R.id.weizhang_list_result_txt)));
		// failtype 0 puts the message into mainPanel's item_text view and empties the stored list,
		// while the car stays in the store.
		assertEquals("发动机号不正确，请核对后再查询", text(list.mainPanel, R.id.item_text));
		assertTrue(car.getWeizhangList().isEmpty());
		assertTrue(CarManager.getInstance().getCars().contains(car));
	}
}
