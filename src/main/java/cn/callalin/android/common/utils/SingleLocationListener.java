/*
 * Listener that hands the first fix to a thread blocked in getLocationFromProvider: it stores the
 * location in the shared one-element array, wakes waiters on the shared lock, then unregisters
 * itself so later fixes are not delivered.
 */
package cn.callalin.android.common.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

final class SingleLocationListener implements LocationListener {
	private final Location[] locations;
	private final Object lock;
	private final LocationManager locationManager;

	SingleLocationListener(Location[] locations, Object lock,
			LocationManager locationManager) {
		this.locations = locations;
		this.lock = lock;
		this.locationManager = locationManager;
	}

	@Override
	public final void onLocationChanged(Location location) {
		Log.w("AppDebug", "locationChanged=" + location);
		// Written before the lock is taken; the waiter checks the slot under the same lock before
		// waiting, so an early fix skips the wait.
		locations[0] = location;

		synchronized (lock) {
			lock.notifyAll();
		}
		// not intend any duplicated update request.
		locationManager.removeUpdates(SingleLocationListener.this);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
