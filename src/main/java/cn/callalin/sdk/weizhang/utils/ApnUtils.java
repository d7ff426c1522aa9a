/*
 * Queries the carrier table for the row marked current and returns its proxy host and port, with
 * the port set to 80 when blank. No row, an empty proxy, or any failure, such as a non-numeric
 * port, gives null. The cursor is closed in every case.
 */
package cn.callalin.sdk.weizhang.utils;

import android.content.Context;
import android.database.Cursor;

/**
 * Proxy of the current carrier APN, or null when it has none.
 */
public final class ApnUtils {

	public static ProxyInfo getProxy(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CarrierUris.CARRIER_URI, new String[] { "proxy", "port" },
					"current=?", new String[] { "1" }, null);
			if (c != null && c.moveToFirst() && StringUtils.isNotEmpty(c.getString(0))) {
				ProxyInfo proxy = new ProxyInfo();
				proxy.host = c.getString(0);
				proxy.port = StringUtils.isEmpty(c.getString(1)) ? 80 : Integer.parseInt(c.getString(1));
				return proxy;
			}
		} catch (Exception e) {
			Logger.warn("WZConn", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
