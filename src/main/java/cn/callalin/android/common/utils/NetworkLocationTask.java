/*
 * Location task for the concurrent race that waits up to timeoutMillis for a network-provider fix
 * through CommonUtils.getLocationFromProvider, which falls back to the last known location.
 */
package cn.callalin.android.common.utils;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.concurrent.Callable;

final class NetworkLocationTask implements Callable<Location> {
	private final long timeoutMillis;

	NetworkLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Location call() throws InterruptedException {
		Log.i("AppDebug", "call.c2.from");
		long start = System.currentTimeMillis();
		Location location = CommonUtils.getLocationFromProvider(
				LocationManager.NETWORK_PROVIDER, timeoutMillis);

		Log.i("AppDebug", "call.c2.to," + location);

		// A null result holds this thread until the full timeout, so invokeAny prefers any task
		// that returns a location; the sleep mostly applies when the provider is disabled and no
		// wait happened.
		if (location == null) {
			if (System.currentTimeMillis() - start < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - start));
		}

		return location;
	}
}
