/*
 * Posted to the main looper by getLocationFromProvider, so requestLocationUpdates registers the
 * listener on a thread with a looper; zero minimum time and distance deliver the next fix as soon
 * as it arrives.
 */
package cn.callalin.android.common.utils;

import android.location.LocationListener;
import android.location.LocationManager;

final class LocationUpdateRunnable implements Runnable {
	private final LocationManager locationManager;
	private final String provider;
	private final LocationListener listener;

	LocationUpdateRunnable(LocationManager locationManager, String provider,
			LocationListener listener) {
		this.locationManager = locationManager;
		this.provider = provider;
		this.listener = listener;
	}

	@Override
	public final void run() {
		locationManager.requestLocationUpdates(provider, 0, 0, listener);
	}
}
