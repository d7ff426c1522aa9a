package cn.callalin.android.common.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;

public final class LocationHelper {
    /**
     * Blocks the caller. Polling alone can take 10 × 3 s = 30 s, and the starter is posted to
     * handler, so don't call this on that handler's thread.
     */
    public static LocationResult locate(Context context, Handler handler) {
        LocationResult result = new LocationResult();
        Object lock = new Object();
        boolean stopped;
        final LocationClient service = new LocationClient(context);
        boolean[] done = new boolean[1];
        handler.post(new LocationStarter(service, done, lock, result));
        int count = 0;
        stopped = false;
        try {
            // poll the service every 3 seconds, at most 10 times, until it reports 0
            while (true) {
                if (count >= 10) {
                    stopped = true;
                    break;
                }
                if (service.requestLocation() == 0) {
                    break;
                }
                Thread.sleep(3000);
                count++;
            }

            // Skips the wait if the callback already finished; done is read under the lock, so a
            // notify sent before the wait is not missed. The wait itself has no timeout.
            if (!stopped) {
                synchronized (lock) {
                    while (!done[0]) {
                        lock.wait();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including interruption.
            service.stop();
        }
        return result;
    }
}
