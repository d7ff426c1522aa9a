/*
 * Mutable holder of one location fix, filled in by LocationCallback.
 */
package cn.callalin.android.common.utils;

public final class LocationResult {
    public String time;
    public double longitude;
    public double latitude;
    public double radius;
    public String address;
    public boolean valid;
}
