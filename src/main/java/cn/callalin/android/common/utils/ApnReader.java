/*
 * Reads every row of the carrier APN table at CarrierUris.carriersUri and copies fifteen named
 * columns of each row into an ApnInfo, keeping cursor order. Any failure is logged under
 * "APNUtils", and the rows read before it are still returned. A null cursor gives an empty list,
 * and the cursor is closed on every path.
 */
package cn.callalin.android.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ApnReader {
	/**
	 * 读取APN列表
	 */
	public static List readApnList(Context context) {
		List results = new ArrayList();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(CarrierUris.carriersUri, null, null, null, null);
			// The null check sits in the loop condition, so a provider that returns no cursor ends
			// the loop at once instead of throwing.
			while (c != null && c.moveToNext()) {
				ApnInfo bean = new ApnInfo();
				bean.setApn(c.getString(c.getColumnIndex("apn")));
				bean.setCurrent(c.getString(c.getColumnIndex("current")));
				bean.setMcc(c.getString(c.getColumnIndex("mcc")));
				bean.setMmsc(c.getString(c.getColumnIndex("mmsc")));
				bean.setMmsPort(c.getString(c.getColumnIndex("mmsport")));
				bean.setMmsProxy(c.getString(c.getColumnIndex("mmsproxy")));
				bean.setMnc(c.getString(c.getColumnIndex("mnc")));
				bean.setName(c.getString(c.getColumnIndex("name")));
				bean.setNumeric(c.getString(c.getColumnIndex("numeric")));
				bean.setPassword(c.getString(c.getColumnIndex("password")));
				bean.setPort(c.getString(c.getColumnIndex("port")));
				bean.setProxy(c.getString(c.getColumnIndex("proxy")));
				bean.setServer(c.getString(c.getColumnIndex("server")));
				bean.setType(c.getString(c.getColumnIndex("type")));
				bean.setUser(c.getString(c.getColumnIndex("user")));
				results.add(bean);
			}
		} catch (Exception e) {
			Log.e("APNUtils", null, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return results;
	}
}
