package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.testing.CarScreens;
import cn.callalin.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsAndHomeShowsFetchedWeatherAndOilPrices() throws Exception {
		Servers.start();
		CarScreens.restart(CarManager.class);
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertNotNull(MyApplication.getInstance().getSetting());

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View progress = main.findViewById(R.id.my_progress);
		long end = System.currentTimeMillis() + 20000;
		do {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		} while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);

		assertTrue(((TextView) main.findViewById(R.id.txt_weather_degree)).getText().length() > 0);
		View price = main.findViewById(R.id.oil_price_93);
		assertEquals(View.VISIBLE, price.findViewById(R.id.oil_price_view).getVisibility());
		assertTrue(((TextView) price.findViewById(R.id.oil_price_w1)).getText().length() > 0);
	}
}
