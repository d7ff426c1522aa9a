/*
 * Level-filtered wrappers over android.util.Log: a call writes only when its level is at or above
 * the static level, and otherwise returns 0.
 */
package cn.callalin.sdk.weizhang.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger {

	/**
	 * Starting at INFO, debug calls are dropped because DEBUG ranks below INFO.
	 */
	public static int level = Log.INFO;
	public static boolean enabled = true;

	public static int debug(String tag, String str) {
		return Log.DEBUG >= level ? Log.d(tag, str) : 0;
	}

	public static int info(String tag, String str) {
		return Log.INFO >= level ? Log.i(tag, str) : 0;
	}

	public static int warn(String tag, Throwable e) {
		// The message is the text null, a newline and the stack trace; a null throwable leaves
		// only that prefix.
		return Log.WARN >= level ? Log.w(tag, String.valueOf((Object) null) + '\n' + toStackString(e)) : 0;
	}

	public static int error(String tag, Throwable e) {
		return Log.ERROR >= level ? Log.e(tag, String.valueOf((Object) null) + '\n' + toStackString(e)) : 0;
	}

	private static String toStackString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter w = new StringWriter();
		e.printStackTrace(new PrintWriter(w));
		return w.toString();
	}

}
