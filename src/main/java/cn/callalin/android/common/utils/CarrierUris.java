/*
 * Holds the content URI of the telephony carriers table as a shared constant.
 */
package cn.callalin.android.common.utils;

import android.net.Uri;

public final class CarrierUris {
    public static final Uri carriersUri = Uri.parse("content://telephony/carriers");
}
