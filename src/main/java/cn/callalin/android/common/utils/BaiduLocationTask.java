package cn.callalin.android.common.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.callalin.android.common.config.CallalinConfig;

import java.util.concurrent.Callable;

final class BaiduLocationTask implements Callable {
	private final long timeoutMillis;

	BaiduLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Object call() throws InterruptedException {
		Log.i("AppDebug", "call.c1.from");
		long p = System.currentTimeMillis();

		LocationResult result1 = LocationHelper.locate(CallalinConfig
				.getContext(), new Handler(Looper.getMainLooper()));
		Location location2 = null;

		Log.i("AppDebug", "call.c1.to," + result1);

		// A fix counts only if it is valid with latitude and longitude both above 1. The radius is
		// used as the accuracy.
		if (result1 != null && result1.valid && result1.latitude > 1
				&& result1.longitude > 1) {
			location2 = new Location("BaiduSDK");
			location2.setLongitude(result1.longitude);
			location2.setLatitude(result1.latitude);
			location2.setAccuracy((float) result1.radius);
		} else {
			// On failure, sleeps out the rest of timeoutMillis so this null does not beat other
			// tasks in invokeAny.
			if (System.currentTimeMillis() - p < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - p));
		}

		return location2;
	}
}
