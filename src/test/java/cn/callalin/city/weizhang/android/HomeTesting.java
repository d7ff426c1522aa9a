package cn.callalin.city.weizhang.android;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.oilprice.OilPriceManager;
import cn.callalin.android.common.weather.WeatherInfoManager;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.Servers;
import cn.callalin.testing.Violations;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Shared steps of the home screen tests: a fresh start of the stores, starting Main against the
 * stand-in server, and waiting for background work with a bounded timeout.
 */
final class HomeTesting {

	private HomeTesting() {
	}

	/** The stores are process-wide singletons; each test starts them again from its own files. */
	static void freshStores() throws Exception {
		Servers.start();
		for (Class<?> type : new Class<?>[] { WeatherInfoManager.class, OilPriceManager.class, CarManager.class }) {
			java.lang.reflect.Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		Violations.waitFor(condition);
	}

	/** Waits until Main's refresh has finished: the button is back and the progress hidden. */
	static void waitForRefresh(final Main main) throws Exception {
		waitFor(() -> main.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.my_progress).getVisibility() != View.VISIBLE);
	}

	/** Starts Main the way the launcher does and lets its first refresh finish. */
	static Main startMain() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		waitForRefresh(main);
		return main;
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The three digits of an oil price slot, e.g. "712" for 7.12, or "--" when it shows none. */
	static String digits(Main main, int slotId) {
		View slot = main.findViewById(slotId);
		if (slot.findViewById(R.id.oil_empty_view).getVisibility() == View.VISIBLE) {
			return "--";
		}
		return text(slot, R.id.oil_price_w1) + text(slot, R.id.oil_price_w2) + text(slot, R.id.oil_price_w3);
	}
}
