/*
 * Null-aware string checks: null and "" both count as empty, and isEqual treats two nulls as
 * equal. closeQuietly hands over to WZDataLoader.
 */
package cn.callalin.sdk.weizhang.utils;

import java.io.Closeable;

public final class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static void closeQuietly(Closeable cl) {
		WZDataLoader.closeQuietly(cl);
	}
}
