/*
 * Static helpers that hash a string's UTF-8 bytes with MD5 or SHA-1, returning either lowercase
 * hex or the raw digest bytes.
 */
package cn.callalin.sdk.weizhang.utils;

import java.security.MessageDigest;

public final class HashUtil {
	public static String md5(String str) {
		if (str == null) {
			return null;
		}
		// Blank or whitespace-only input gives an empty string rather than a digest.
		if (str.trim().equals("")) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] digestBytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digestBytes) {
				// %02x prints a negative byte as its unsigned value, so each byte becomes exactly
				// two characters and the digest 32.
				builder.append(String.format("%02x", b));
			}
			return builder.toString();
		} catch (Exception e) {
			// On failure the result is the current time in milliseconds, zero-padded to 32 digits,
			// which matches the length of a hex digest.
			return String.format("%032d", System.currentTimeMillis());
		}
	}

	/*** 字节数组 */
	public static byte[] md5Bytes(String str) {
		// A null string fails inside the try, so the result is null and nothing is logged;
		// sha1Bytes behaves the same but prints the trace.
		byte[] result = null;
		try {
			result = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		} catch (Exception e) {
		}
		return result;
	}

	public static byte[] sha1Bytes(String str) {
		byte[] result = null;
		try {
			result = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
