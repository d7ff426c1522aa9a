package cn.callalin.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.callalin.android.common.weizhang.WZsdkService;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;
import cn.callalin.sdk.weizhang.WZManager;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Moves through the car screens as a user does: opens the screen an activity started, picks list
 * rows, and hands a finished screen's result back to the screen that started it.
 */
public final class CarScreens {

	private CarScreens() {
	}

	/** Runs the SDK service the app starts at launch, and waits until the SDK knows the app. */
	public static void startSdkService() throws Exception {
		Servers.start();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), WZsdkService.class);
		}
		Robolectric.buildService(WZsdkService.class, intent).create().startCommand(0, 1);
		waitFor(() -> WZManager.getInstance().getApplication() != null);
	}

	/** Request codes of the screens opened by next, to hand their results back. */
	private static final Map<Activity, Integer> REQUESTS = new WeakHashMap<Activity, Integer>();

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
	public static void pick(Activity activity, int listId, String label) {
		ListView list = (ListView) activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			String text = item instanceof WeizhangRecord ? ((WeizhangRecord) item).getErrorInfo() : String.valueOf(item);
			if (label.equals(text)) {
				View row = adapter.getView(i, null, list);
				list.performItemClick(row, i, adapter.getItemId(i));
				return;
			}
		}
		fail("no row " + label);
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
