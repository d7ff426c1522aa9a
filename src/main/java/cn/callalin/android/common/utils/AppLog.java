/*
 * Static threshold that drops info() messages, returning 0, once logLevel is raised above
 * Log.INFO.
 */
package cn.callalin.android.common.utils;

import android.util.Log;

public final class AppLog {
	public static boolean enabled = true;
	public static int logLevel = Log.INFO;
	
	public static int info(String tag, String msg){
		return logLevel<=Log.INFO? Log.i(tag, msg):0;
	}
}
