/*
 * Forwards activity pause and resume events to the Umeng MobclickAgent unless the system property
 * use_umeng holds a value other than true, ignoring case. The flag is read once at class load, and
 * a missing property counts as enabled.
 */
package cn.callalin.android.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public final class UmengAnalytics {
    private static boolean umengEnabled;

    static {
        Properties props = System.getProperties();
        umengEnabled = Boolean.parseBoolean(props.getProperty("use_umeng", "true"));
        if (umengEnabled) {
            MobclickAgent.start();
        }
    }

    public static void onPause(Context context) {
        if (umengEnabled) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onResume(Context context) {
        if (umengEnabled) {
            MobclickAgent.onResume(context);
        }
    }
}
