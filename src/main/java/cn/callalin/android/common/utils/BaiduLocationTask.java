/*
 * Location task raced by CommonUtils.getLocationConcurrently: it asks LocationHelper.locate for a
 * fix, with callbacks on the main looper, and turns a valid result into a Location that carries
 * the result's radius as its accuracy.
 */
package cn.callalin.android.common.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.callalin.android.common.config.CallalinConfig;

import java.util.concurrent.Callable;

final class BaiduLocationTask implements Callable<Location> {
	private final long timeoutMillis;

	BaiduLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Location call() throws InterruptedException {
		Log.i("AppDebug", "call.c1.from");
		long start = System.currentTimeMillis();

		LocationResult result = LocationHelper.locate(CallalinConfig
				.getContext(), new Handler(Looper.getMainLooper()));
		Location location = null;

		Log.i("AppDebug", "call.c1.to," + result);

		// Both coordinates must exceed 1, so a zero or negative result counts as no fix.
		if (result != null && result.valid && result.latitude > 1
				&& result.longitude > 1) {
			location = new Location("BaiduSDK");
			location.setLongitude(result.longitude);
			location.setLatitude(result.latitude);
			location.setAccuracy((float) result.radius);
		} else {
			// With no fix, the task sleeps out the rest of timeoutMillis so its null does not win
			// invokeAny; e.g. a 5000 ms timeout with 1200 ms spent sleeps 3800.
			if (System.currentTimeMillis() - start < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - start));
		}

		return location;
	}
}
