package cn.callalin.android.common.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.callalin.stubserver.InsuranceEndpoints;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the insurance tests: waiting for background work, reading views and call reports. */
final class InsuranceTesting {

	private InsuranceTesting() {
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Draws the screen once, as the display does (a pager settles on its page while drawn). */
	static void draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888)));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The last call report the stand-in server answered "ok" for this phone, or null. */
	static Map<String, String> reportOf(String phone) {
		Map<String, String> found = null;
		for (Map<String, String> report : InsuranceEndpoints.reports()) {
			if (phone.equals(report.get("phone"))) {
				found = report;
			}
		}
		return found;
	}
}
