/*
 * Robolectric tests of the car and city pickers, each starting from the fresh app that
 * CarScreens.freshApp sets up. They drive SelectCar through its brand and type steps and check the
 * result extras. They also check that a downloaded type list with a blank line yields two types,
 * that a location lookup leaves no new pool threads running, and that confirming the locate dialog
 * returns the city.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.testing.CarScreens.back;
import static cn.callalin.testing.CarScreens.next;
import static cn.callalin.testing.CarScreens.pick;
import static cn.callalin.testing.CarScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarSelectTest {

	@Before
	public void setUp() throws Exception {
		CarScreens.freshApp();
	}

	@Test
	public void typeWithoutVariantsEndsThePickAtStepTwo() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCar.class);
		intent.putExtra("__step__", 1);
		SelectCar brands = Robolectric.buildActivity(SelectCar.class, intent).setup().get();
		View row = pick(brands, R.id.select_car_list, "奥迪");
		assertEquals("A", ((TextView) row.findViewById(R.id.sectionTitle)).getText().toString());
		SelectCar types = next(brands, SelectCar.class);
		assertEquals("奥迪", ((TextView) types.findViewById(R.id.title)).getText().toString());

		row = pick(types, R.id.select_car_list, "奥迪Q7");
		assertEquals("进口奥迪", ((TextView) row.findViewById(R.id.sectionTitle)).getText().toString());
		// A type with no variants shows no right icon, and picking it ends the selection at this
		// step.
		assertEquals(View.GONE, row.findViewById(R.id.rightIcon).getVisibility());
		back(brands, types);
		// After back, the brands screen holds the result: brand, type, an empty description and
		// the image path.
		Intent result = shadowOf(brands).getResultIntent();
		assertEquals("奥迪", result.getStringExtra("__select_car_brand__"));
		assertEquals("奥迪Q7", result.getStringExtra("__select_car_type__"));
		assertEquals("", result.getStringExtra("__select_car_desc__"));
		assertEquals("data/car/type_images/13.jpg", result.getStringExtra("__select_car_image__"));
	}

	@Test
	public void blankLineInADownloadedTypeListIsSkipped() throws Exception {
		// A brand header and two types separated by a blank line; exactly two types are expected.
		Files.write(DataUtils.createInternalFile("types_7.txt").toPath(), "[奥迪]\n奥迪Q7:\n\n奥迪A8:\n".getBytes("UTF-8"));
		// The description maps the built-in brand_type path to the downloaded file, and dataId
		// points UpdateInfo at that description.
		Files.write(DataUtils.createInternalFile("desc_7").toPath(), "data/car/brand_type.txt=types_7.txt\n".getBytes("UTF-8"));
		RuntimeEnvironment.getApplication().getSharedPreferences("update_info", 0).edit().putString("dataId", "desc_7").commit();
		// The restart reloads update_info and the clear forces the types to be read again. The
		// finally block repeats both steps so later tests do not see this package.
		CarScreens.restart(UpdateManager.class);
		DataUtils.clearBuiltData();
		try {
			assertEquals(2, DataUtils.getBrandTypes("奥迪").size());
		} finally {
			CarScreens.restart(UpdateManager.class);
			DataUtils.clearBuiltData();
		}
	}

	@Test
	public void locatingLeavesNoPoolThreadsBehind() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		CommonUtils.getLocationConcurrently(200L);
		// New threads named with the default executor prefix "pool-" are taken to be those started
		// by the location call.
		Set<Thread> pool = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		pool.removeAll(before);
		pool.removeIf(t -> !t.getName().startsWith("pool-"));
		waitFor(() -> pool.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void locateButtonOffersTheCityOfTheDevicesPosition() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCity.class);
		intent.putExtra("__city_data_type__", 1);
		SelectCity city = Robolectric.buildActivity(SelectCity.class, intent).setup().get();
		city.findViewById(R.id.refreshButton).performClick();
		assertEquals(View.VISIBLE, city.findViewById(R.id.locateProgress).getVisibility());

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前自动定位的城市是天津，确定吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper carries out what the confirm click posted, so the finish and the
		// result exist before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(city.isFinishing());
		assertEquals("天津", shadowOf(city).getResultIntent().getStringExtra("__select_city_result__"));
	}
}
