package cn.callalin.android.common.utils;

import android.content.Context;

import java.util.Properties;

public final class UmengAnalytics {
    private static boolean umengEnabled;

    static {
        Properties props = System.getProperties();
        // Read once at class load. Only "true", in any case, enables it, and a missing property
        // counts as true.
        umengEnabled = Boolean.parseBoolean(props.getProperty("use_umeng", "true"));
        if (umengEnabled) {
            com.umeng.analytics.a.a();
        }
    }

    /**
     * Does nothing when disabled.
     */
    public static void onPause(Context context) {
        if (umengEnabled) {
            com.umeng.analytics.a.b(context);
        }
    }

    public static void onResume(Context context) {
        if (umengEnabled) {
            com.umeng.analytics.a.a(context);
        }
    }
}
