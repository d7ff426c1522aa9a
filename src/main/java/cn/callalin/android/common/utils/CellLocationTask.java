package cn.callalin.android.common.utils;

import android.location.Location;
import android.util.Log;

import java.util.concurrent.Callable;

final class CellLocationTask implements Callable {
	private final long timeoutMillis;

	CellLocationTask(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public final Object call() throws InterruptedException {
		Log.i("AppDebug", "call.c3.from");
		long p = System.currentTimeMillis();
		Location location2 = CommonUtils.getLocationByCellTower();

		Log.i("AppDebug", "call.c3.to," + location2);

		// The cell lookup returns quickly on failure, so a null is held until timeoutMillis
		// passes, letting other tasks win invokeAny.
		if (location2 == null) {
			if (System.currentTimeMillis() - p < timeoutMillis)
				Thread
						.sleep(timeoutMillis
								- (System.currentTimeMillis() - p));
		}

		return location2;
	}

}
