/*
 * Parses the JSON reply that the location client passes to onReceive and fills the shared
 * LocationResult with time, coordinates, radius and address. Whatever the reply, the finally block
 * sets done[0], wakes threads waiting on the shared lock and clears the client slot when one was
 * given, so LocationHelper.locate can stop waiting.
 */
package cn.callalin.android.common.utils;

import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;

import org.json.JSONObject;

final class LocationCallback implements ReceiveListener {
    private final Object lock;
    private final boolean[] done;
    private final LocationClient[] locators;
    private final LocationResult result;
    final LocationStarter owner;

    LocationCallback(LocationStarter owner, boolean[] done, Object lock, LocationClient[] locators, LocationResult result) {
        this.owner = owner;
        this.done = done;
        this.lock = lock;
        this.locators = locators;
        this.result = result;
    }

    @Override
    public final void onReceive(String data) {
        try {
            if (!CommonUtils.isBlank(data)) {
                if (!"InternetException".equals(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONObject res = json.getJSONObject("result");
                        String error = res.getString("error");
                        // Only error code 161 fills the result; any other code leaves every field
                        // at its default, so valid stays false.
                        if ("161".equals(error)) {
                            result.time = res.getString("time");

                            JSONObject content = json.getJSONObject("content");
                            JSONObject point = content.getJSONObject("point");
                            result.longitude = Double.parseDouble(point.getString("x"));
                            result.latitude = Double.parseDouble(point.getString("y"));
                            result.radius = Double.parseDouble(content.getString("radius"));

                            // Coordinates of 1.0 or less on either axis are stored but not marked
                            // valid; for example x 0.0 and y 0.0 leave valid false.
                            if (result.longitude > 1.0 && result.latitude > 1.0)
                                result.valid = true;

                            // The address is read last, so a reply without addr still sets time,
                            // coordinates and valid before the exception is caught.
                            JSONObject addr = content.getJSONObject("addr");
                            result.address = addr.getString("detail");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            done[0] = true;
            synchronized (lock) {
                lock.notifyAll();
            }
            if (locators != null) {
                locators[0] = null;
            }
        }
    }
}
