/*
 * Location task for the concurrent race that asks CommonUtils.getLocationByCellTower for a fix;
 * with none, it sleeps until timeoutMillis has passed since start, so its null result loses to any
 * task that succeeds sooner.
 */
package cn.callalin.android.common.utils;

import android.location.Location;
import android.util.Log;

import java.util.concurrent.Callable;

final class CellLocationTask implements Callable<Location> {
	private final long timeoutMillis;

	CellLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Location call() throws InterruptedException {
		Log.i("AppDebug", "call.c3.from");
		long start = System.currentTimeMillis();
		Location location = CommonUtils.getLocationByCellTower();

		Log.i("AppDebug", "call.c3.to," + location);

		if (location == null) {
			if (System.currentTimeMillis() - start < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - start));
		}

		return location;
	}

}
