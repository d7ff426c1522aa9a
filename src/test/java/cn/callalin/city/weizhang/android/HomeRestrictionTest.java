/*
 * Checks that the plate restriction digits from Beijing's weather data reach three places: the
 * home banner, the rows of the weather list, and the row of a saved car. The test reads today's
 * two digits from the home banner. It then opens the weather list and expects the same digits in
 * the first row and different text in the second. Finally it adds a car whose plate ends in
 * today's first digit and expects the car row to mark today, but not tomorrow, as restricted.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.HomeTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: plate restrictions from the weather data, on home, in the list and on the car page. */
@RunWith(RobolectricTestRunner.class)
public class HomeRestrictionTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	@Test
	public void beijingRestrictionsReachHomeTheWeatherListAndTheCarPage() throws Exception {
		MyApplication.getInstance().getSetting().setCity("北京");
		Main main = HomeTesting.startMain();
		// The banner holds the restriction prefix followed by two digits, for example "限行3,8".
		String today = text(main, R.id.txt_xianxing);
		assertTrue(today, today.matches("限行\\d,\\d"));
		// Beijing's data names its lowest grade differently from Tianjin's, so the first slot's
		// label changes with the city.
		assertEquals("89#", text(main, R.id.oil_90_label));

		main.findViewById(R.id.weather_panel).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ListView list = (ListView) Robolectric.buildActivity(WeatherList.class, intent).setup().get()
				.findViewById(R.id.list_view);
		// Two rows are compared below, so the wait is for more than one child view, not just the
		// first.
		HomeTesting.waitFor(() -> list.getChildCount() > 1);
		// substring(2) drops the two-character prefix; for example "限行3,8" gives "3,8", and the
		// row must then read "尾号3,8限行".
		assertEquals("尾号" + today.substring(2) + "限行", text(list.getChildAt(0), R.id.weather_list_xianxing));
		assertNotEquals(text(list.getChildAt(0), R.id.weather_list_xianxing),
				text(list.getChildAt(1), R.id.weather_list_xianxing));

		// a car whose plate ends in today's first restricted digit
		Car car = new Car();
		car.setCarNumberPrefix("京");
		// charAt(2) is today's first restricted digit; for "限行3,8" the plate becomes A12343, which
		// is restricted today.
		car.setCarNumber("A1234" + today.charAt(2));
		car.setIconInApp(true);
		car.setIconPath("data/car/brand_images/1.jpg");
		CarManager.getInstance().addCar(car);
		// The car rows are drawn after addCar, so the test waits for the restriction view to exist
		// before reading it.
		HomeTesting.waitFor(() -> main.findViewById(R.id.my_car_restrict_today) != null);
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.my_car_restrict_line).getVisibility());
		assertEquals("限行", text(main, R.id.my_car_restrict_today));
		// The second restricted digit is tomorrow's, so a plate ending in today's first digit is
		// not expected to be restricted tomorrow.
		assertNotEquals("限行", text(main, R.id.my_car_restrict_tomorrow));
	}

	@Test
	public void carWithNoPlateYetIsNotRestricted() throws Exception {
		MyApplication.getInstance().getSetting().setCity("北京");
		HomeTesting.startMain();
		// A car with no number set has no last digit to match, so both checks must return false,
		// not throw.
		assertFalse(new Car().isTodayRestriction());
		assertFalse(new Car().isTomorrowRestriction());
	}
}
