/*
 * Checks the rules the home screen tests rely on. The weather and oil stores count as stale when
 * they were never saved or were saved for another city. A zero price shows the empty view while
 * other prices are split into digits. Today's entry is picked by date from the fetched or stored
 * days. The day helper builds stored weather entries dated a whole number of days from now.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.HomeTesting.digits;
import static cn.callalin.city.weizhang.android.HomeTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.callalin.android.common.oilprice.OilPriceManager;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.OilWeatherApi;
import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the home jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	/**
	 * Makes a Tianjin entry dated offset days from now, at 86400000 ms per day; for example,
	 * offset -1 gives yesterday's yyyy-MM-dd date.
	 */
	private static WeatherInfo day(int offset, String degree) {
		WeatherInfo info = new WeatherInfo();
		info.setCity("天津");
		info.setDate(CommonUtils.formatDate(new Date(System.currentTimeMillis() + offset * 86400000L), "yyyy-MM-dd"));
		info.setDegree(degree);
		info.setDetail("阴");
		return info;
	}

	@Test
	public void storesAreStaleForAnotherCityOrWhenNeverSaved() throws Exception {
		// freshStores left nothing saved, so both stores report that they need new data before
		// Main runs.
		assertTrue(WeatherInfoManager.getInstance().needsRefresh());
		assertTrue(OilPriceManager.getInstance().isExpired());
		HomeTesting.startMain();
		assertFalse(WeatherInfoManager.getInstance().needsRefresh());
		assertFalse(OilPriceManager.getInstance().isExpired());

		// Changing only the city makes both stores stale again, even though they were saved
		// moments before.
		MyApplication.getInstance().getSetting().setCity("上海");
		assertTrue(WeatherInfoManager.getInstance().needsRefresh());
		assertTrue(OilPriceManager.getInstance().isExpired());
	}

	@Test
	public void zeroPriceShowsEmptyViewOthersSplitIntoThreeDigits() throws Exception {
		MyApplication.getInstance().getSetting().setCity("拉萨");
		// The API already gives "--" for Lhasa's 97 price, and the slot must then show its empty
		// view, not digits.
		assertEquals("--", OilWeatherApi.fetchOilPrice("拉萨").getPrice97());
		Main main = HomeTesting.startMain();
		assertEquals("795", digits(main, R.id.oil_price_90));
		assertEquals("852", digits(main, R.id.oil_price_93));
		assertEquals("--", digits(main, R.id.oil_price_97));
		assertEquals("801", digits(main, R.id.oil_price_00));
		// a city the server has no data for gives no price and no weather, and nothing is stored
		assertNull(OilWeatherApi.fetchOilPrice("乌鲁木齐"));
		assertTrue(OilWeatherApi.fetchWeather("乌鲁木齐").isEmpty());
	}

	@Test
	public void todaysEntryIsChosenFromFetchedAndStoredDays() throws Exception {
		// The fetch returns an untyped list, so its entries are cast to WeatherInfo below.
		List fetched = OilWeatherApi.fetchWeather("天津");
		assertEquals(5, fetched.size());
		// The first fetched day must fall on today's date.
		assertTrue(CommonUtils.isSameDay(new Date(), ((WeatherInfo) fetched.get(0)).getCurrentDate()));

		// stored days from yesterday on: the home panel shows today's, with no fetch that day
		List<WeatherInfo> stored = new ArrayList<WeatherInfo>();
		stored.add(day(-1, "1℃~2℃"));
		stored.add(day(0, "3℃~4℃"));
		stored.add(day(1, "5℃~6℃"));
		// Saving the days together with a last update of now makes the store fresh, so the Main
		// built next shows stored data without fetching.
		WeatherInfoManager.getInstance().save(stored, "天津");
		MyApplication.getInstance().setLastUpdate(new Date());
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		HomeTesting.waitFor(() -> true);
		// The panel shows the entry dated today, not the first stored one, which is yesterday's.
		assertEquals("3℃~4℃", text(main, R.id.txt_weather_degree));
	}
}
