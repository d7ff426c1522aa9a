package cn.callalin.android.common.utils;

import com.baidu.location.LocServiceMode;

/**
 * Posted by locate to the handler's thread. It shares done, lock and result with LocationCallback.
 */
final class LocationStarter implements Runnable {
    private final Object lock;
    private final boolean[] done;
    private final com.baidu.location.a locator;
    private final com.baidu.location.a[] locators;
    private final LocationResult result;

    LocationStarter(com.baidu.location.a locator, boolean[] done, Object lock, LocationResult result) {
        this.locator = locator;
        this.done = done;
        this.lock = lock;
        this.locators = null;
        this.result = result;
    }

    @Override
    public final void run() {
        locator.a(LocServiceMode.Immediat);
        locator.c();
        locator.a("gcj02");

        // locators is always null here, so the callback skips its clearing step.
        locator.a(new LocationCallback(this, done, lock, locators, result));
        locator.a();
    }
}
