/*
 * Holds the parsed content URI of the Android telephony carriers table.
 */
package cn.callalin.sdk.weizhang.utils;

import android.net.Uri;

public final class CarrierUris {
	public static final Uri CARRIER_URI = Uri.parse("content://telephony/carriers");
}
