package cn.callalin.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.WeizhangList;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.utils.WZDataLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared steps of the violation tests: the SDK and the car store are process-wide singletons, so
 * each test starts them again for its own application; and a bounded wait that runs the main looper.
 */
public final class Violations {

	private Violations() {
	}

	/** A fresh SDK (not yet initialised) and car store for this test's application. */
	public static void freshSdk() throws Exception {
		Servers.start();
		reset();
	}

	/** Forgets the SDK and the car store, so that the next test starts them for its own application. */
	public static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] { WZManager.class, CarManager.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		WZDataLoader.clearCache();
	}

	/** The car store reads its file again, as after a restart. */
	public static void reloadCars() throws Exception {
		Field field = CarManager.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Opens the violation list of the car, with "__refresh__" as the car screens pass it. */
	public static WeizhangList open(Car car, boolean refresh) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeizhangList.class);
		intent.putExtra("__car_number__", car.getFullCarNumber());
		intent.putExtra("__refresh__", refresh);
		return Robolectric.buildActivity(WeizhangList.class, intent).setup().get();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The dialog shown last, once it is showing. */
	public static Dialog waitForDialog(Dialog before) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A fresh SDK initialised the way WZInitTask does it, against the stand-in server. */
	public static void initSdk() throws Exception {
		freshSdk();
		WZManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/** Stores a car as the car screens do: plate, bureau and the city rule's fields. */
	public static Car addCar(String prefix, String number, String bureau, String... params) {
		Car car = new Car();
		car.setCarNumberPrefix(prefix);
		car.setCarNumber(number);
		car.setJiaoGuanJu(bureau);
		for (int i = 0; i < params.length; i += 2) {
			car.updateParam(params[i], params[i + 1]);
		}
		CarManager.getInstance().addCar(car);
		return car;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
