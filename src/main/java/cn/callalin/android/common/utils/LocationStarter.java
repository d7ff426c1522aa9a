/*
 * Runs on the handler's thread and sets up the location client: immediate mode, GPS on and gcj02
 * coordinates. It then registers a LocationCallback that shares the done flag, lock and result,
 * and starts the client.
 */
package cn.callalin.android.common.utils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;

final class LocationStarter implements Runnable {
    private final Object lock;
    private final boolean[] done;
    private final LocationClient locator;
    private final LocationClient[] locators;
    private final LocationResult result;

    LocationStarter(LocationClient locator, boolean[] done, Object lock, LocationResult result) {
        this.locator = locator;
        this.done = done;
        this.lock = lock;
        // Always null, so LocationCallback never clears a client slot.
        this.locators = null;
        this.result = result;
    }

    @Override
    public final void run() {
        locator.setServiceMode(LocServiceMode.Immediat);
        locator.openGps();
        locator.setCoorType("gcj02");

        locator.registerReceiveListener(new LocationCallback(this, done, lock, locators, result));
        locator.start();
    }
}
