package cn.callalin.android.common.utils;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.concurrent.Callable;

final class NetworkLocationTask implements Callable {
	private final long timeoutMillis;

	NetworkLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Object call() throws InterruptedException {
		Log.i("AppDebug", "call.c2.from");
		long p = System.currentTimeMillis();
		Location location1 = CommonUtils.getLocationFromProvider(
				LocationManager.NETWORK_PROVIDER, timeoutMillis);

		Log.i("AppDebug", "call.c2.to," + location1);

		// getLocationFromProvider may already have waited up to timeoutMillis. On null, this
		// sleeps any remainder so an early null does not win invokeAny.
		if (location1 == null) {
			if (System.currentTimeMillis() - p < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - p));
		}

		return location1;
	}
}
