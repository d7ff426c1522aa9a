/*
 * Checks the weather forecast list opened from the home panel. The home panel starts the list for
 * a result; the list shows five days, and its refresh fetches whatever city is now set and marks
 * the result OK. Feeding that result back to Main makes it redraw its panel for the new city. A
 * second test joins the load thread to show that the adapter's rows change only when the main
 * thread runs the posted update. A third test checks the city picker's default list.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.HomeTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cn.callalin.android.common.activity.SelectCity;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the weather forecast list. */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherListTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	@Test
	public void weatherPanelOpensTheListWhoseRefreshRedrawsHomeOnReturn() throws Exception {
		Main main = HomeTesting.startMain();
		main.findViewById(R.id.weather_panel).performClick();
		// The list is started for a result, so Main can learn on return that the list fetched new
		// data.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(WeatherList.class.getName(), started.intent.getComponent().getClassName());
		// Main must check this request code when the result comes back.
		assertEquals(1004, started.requestCode);

		WeatherList list = Robolectric.buildActivity(WeatherList.class, started.intent).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list_view);
		// today and the four days after it, first row today
		assertEquals(5, listView.getAdapter().getCount());
		HomeTesting.waitFor(() -> listView.getChildCount() > 0);
		assertEquals("晴", text(listView.getChildAt(0), R.id.weather_list_detail));
		assertEquals("14℃~25℃", text(listView.getChildAt(0), R.id.weather_list_degree));

		// the user picked another city meanwhile; the list's refresh fetches it
		MyApplication.getInstance().getSetting().setCity("上海");
		list.findViewById(R.id.top_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		HomeTesting.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("雷阵雨", text(listView.getChildAt(0), R.id.weather_list_detail));
		// The refresh sets RESULT_OK, which tells Main on return that it has to redraw.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		list.findViewById(R.id.top_back).performClick();
		assertTrue(list.isFinishing());
		// receiveResult delivers the result to Main as if the list had returned, using the request
		// made for it.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		HomeTesting.waitFor(() -> true);
		assertEquals("20℃~27℃", text(main, R.id.txt_weather_degree));
	}

	@Test
	public void refreshChangesTheListsRowsOnlyOnTheUiThread() throws Exception {
		WeatherList list = Robolectric.buildActivity(WeatherList.class).setup().get();
		// The adapter field is read directly to compare row counts before and after the load.
		int rowsBefore = list.adapter.getCount();
		list.findViewById(R.id.top_btn).performClick();
		// Every live WeatherLoadThread is joined for up to 20 seconds, so the fetch has ended
		// before the count is checked.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof WeatherLoadThread) {
				thread.join(20000);
			}
		}
		// the load has ended, but the UI thread has not run yet: the list still has its old rows
		assertEquals(rowsBefore, list.adapter.getCount());
		ListView listView = (ListView) list.findViewById(R.id.list_view);
		// Waiting lets the main thread run the posted update, after which the five fetched days
		// appear.
		HomeTesting.waitFor(() -> listView.getChildCount() > 0);
		assertEquals(5, list.adapter.getCount());
		assertEquals("晴", text(listView.getChildAt(0), R.id.weather_list_detail));
	}

	@Test
	public void cityPickerWithoutADataTypeListsTheWeatherCities() throws Exception {
		SelectCity screen = Robolectric.buildActivity(SelectCity.class).setup().get();
		// Started with no extras, the picker falls back to the weather cities, five in this data.
		assertEquals(5, ((ListView) screen.findViewById(R.id.cityList)).getAdapter().getCount());
	}
}
