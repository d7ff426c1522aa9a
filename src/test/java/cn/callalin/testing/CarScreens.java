package cn.callalin.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.utils.WZDataLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Moves through the car screens as a user does: opens the screen an activity started, picks list
 * rows, types into fields, and hands a finished screen's result back to the screen that started it.
 */
public final class CarScreens {

	/** Request codes of the screens opened by next, to hand their results back. */
	private static final Map<Activity, Integer> REQUESTS = new WeakHashMap<Activity, Integer>();

	private CarScreens() {
	}

	/**
	 * This test's application gets its own car store and SDK (both are process-wide singletons),
	 * and the SDK is initialised as the app's WZInitTask does it, against the stand-in server.
	 */
	public static void freshApp() throws Exception {
		Servers.start();
		restart(CarManager.class);
		restart(WZManager.class);
		WZDataLoader.clearCache();
		WZManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/** Drops the singleton of the given class, so the next use loads it again as after a restart. */
	public static void restart(Class<?> type) throws Exception {
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Stores a car as a finished EditCar does. */
	public static Car storeCar(String prefix, String number, String bureau, String param, String value) {
		Car car = new Car();
		car.setCarNumberPrefix(prefix);
		car.setCarNumber(number);
		car.setJiaoGuanJu(bureau);
		car.setBrand("大众");
		car.setType("速腾");
		car.setDescription("1.6L 手动时尚型");
		car.setIconInApp(true);
		car.setIconPath("data/car/type_images/41.jpg");
		car.updateParam(param, value);
		assertTrue(CarManager.getInstance().addCar(car));
		car.setHasChangedForWeizhang(false);
		return car;
	}

	public static Car stored(String plate) {
		for (Object o : CarManager.getInstance().getCars()) {
			if (((Car) o).getFullCarNumber().equals(plate)) {
				return (Car) o;
			}
		}
		return null;
	}

	/** Opens the activity that parent started last, which must be of the given class. */
	public static <T extends Activity> T next(Activity parent, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		T child = Robolectric.buildActivity(type, started.intent).setup().get();
		REQUESTS.put(child, started.requestCode);
		return child;
	}

	/** Hands the result of the finished child back to parent, under the child's request code. */
	public static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		ShadowActivity shadow = shadowOf(child);
		shadowOf(parent).callOnActivityResult(REQUESTS.get(child), shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Taps the row of the list whose text is label (a city name or a car catalogue entry). */
	public static View pick(Activity activity, int listId, String label) {
		ListView list = (ListView) activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			String text = item instanceof WeizhangRecord ? ((WeizhangRecord) item).getErrorInfo() : String.valueOf(item);
			if (label.equals(text)) {
				View row = adapter.getView(i, null, list);
				list.performItemClick(row, i, adapter.getItemId(i));
				return row;
			}
		}
		fail("no row " + label);
		return null;
	}

	/** Taps the field (it takes the focus, which Robolectric's activity tracks apart), then types. */
	public static void type(EditText field, String value) {
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		field.setText(value);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The views of the given type under root, in order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
