/*
 * Checks the home refresh that loads the chosen city's weather and oil prices on start and when
 * the refresh button is pressed. Every test starts Main through HomeTesting, which waits until the
 * refresh button is back and the progress indicator is hidden. The failure case breaks the network
 * by pointing the HTTP proxy port at a closed port. It then expects a toast, the stored data still
 * on screen, and the data coming back from files on the next start without a new fetch.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.HomeTesting.digits;
import static cn.callalin.city.weizhang.android.HomeTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: refresh weather and oil prices. */
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	/**
	 * Checks every field of today's weather panel, plus the four price slots read through digits
	 * as three-digit strings, or "--" when a slot's empty view is showing.
	 */
	private static void assertTianjinShown(Main main) {
		// today's entry of the stand-in's Tianjin data
		assertEquals("14℃~25℃", text(main, R.id.txt_weather_degree));
		assertEquals("晴", text(main, R.id.txt_weather_detail));
		assertEquals("南风2-3级", text(main, R.id.txt_weather_wind));
		assertEquals("适宜洗车", text(main, R.id.txt_weather_xiche));
		// The update time changes from run to run, so only its fixed prefix is compared.
		assertTrue(text(main, R.id.txt_weather_update).startsWith("更新于"));
		// A non-null drawable shows that the weather code in the reply was matched to an icon.
		assertNotNull(((ImageView) main.findViewById(R.id.weather_image)).getDrawable());
		assertEquals("712", digits(main, R.id.oil_price_90));
		assertEquals("761", digits(main, R.id.oil_price_93));
		assertEquals("808", digits(main, R.id.oil_price_97));
		assertEquals("735", digits(main, R.id.oil_price_00));
	}

	@Test
	public void firstStartLoadsTheCitysWeatherAndOilPrices() throws Exception {
		Main main = HomeTesting.startMain();

		// The oil panel title is built from the city name, and the first slot's grade label comes
		// from the city's data.
		assertEquals("天津·今日油价", text(main, R.id.txt_oil_city));
		assertEquals("90#", text(main, R.id.oil_90_label));
		assertTianjinShown(main);
	}

	@Test
	public void cityWithNoOilPricesRefreshesWithoutAnError() throws Exception {
		// With the city set before Main starts, the first refresh runs for a city that has no oil
		// prices; seeing no toast at all shows that this is not treated as a failure.
		MyApplication.getInstance().getSetting().setCity("乌鲁木齐");
		HomeTesting.startMain();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void dayNamingNoNextFestivalIsShown() throws Exception {
		MyApplication.getInstance().getSetting().setCity("上海");
		Main main = HomeTesting.startMain();
		assertEquals("20℃~27℃", text(main, R.id.txt_weather_degree));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void failedRefreshShowsToastKeepsStoredDataAndNextStartShowsIt() throws Exception {
		Main main = HomeTesting.startMain();
		// The current port is kept so that the finally block can put it back.
		String proxyPort = System.getProperty("http.proxyPort");
		// Opening on port 0 reserves a free port, and closing it right away leaves nothing
		// listening there, so connections sent through the proxy on that port are refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			main.findViewById(R.id.btn_refresh).performClick();
			// While the refresh runs, the progress indicator replaces the refresh button; both are
			// checked before waiting.
			assertEquals(View.VISIBLE, main.findViewById(R.id.my_progress).getVisibility());
			assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_refresh).getVisibility());
			HomeTesting.waitForRefresh(main);
		} finally {
			// The port is restored even when an assertion fails, so later tests in the same JVM
			// can still reach their server.
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
		// The failed fetch must not wipe what the first refresh stored.
		assertTianjinShown(main);

		// the next start reads the stores from their files and does not fetch again that day
		HomeTesting.freshStores();
		// After freshStores the singletons are rebuilt, so this new Main can only get its data
		// from the files the first run wrote.
		Main next = Robolectric.buildActivity(Main.class).setup().get();
		// The refresh button is visible at once, which means the start did not begin a fetch,
		// because that day's data is already stored.
		assertEquals(View.VISIBLE, next.findViewById(R.id.btn_refresh).getVisibility());
		// The condition is already true, so this wait ends on its first check.
		HomeTesting.waitFor(() -> true);
		assertTianjinShown(next);
	}
}
