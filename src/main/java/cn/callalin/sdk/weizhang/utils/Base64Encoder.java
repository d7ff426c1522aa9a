/*
 * Base64-encodes bytes with Android's Base64 on one line, returned as chars.
 */
package cn.callalin.sdk.weizhang.utils;

import android.util.Base64;

public final class Base64Encoder {

	public static char[] encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
	}
}
