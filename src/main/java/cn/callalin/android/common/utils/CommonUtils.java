/*
 * Static helpers shared across the app, mostly reading the application context from
 * CallalinConfig: unit and bitmap conversions, string, date and collection checks, dialogs and
 * toasts posted to the main looper, and device location lookup. getLocationConcurrently races
 * three Callable tasks in a thread pool; two of them call back into getLocationByCellTower and
 * getLocationFromProvider here, and each sleeps out the timeout when it finds nothing so that a
 * task with a fix can win. showConfirmDialogBlocking and getLocationFromProvider block the calling
 * thread on a lock until the main thread answers, so they belong on background threads.
 */
package cn.callalin.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import cn.callalin.android.common.ColorRes;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.update.UpdateManager;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公用逻辑
 */
public final class CommonUtils {

	/**
	 * Looks up a dimension resource named dimen_<dip>_dip in the app package and returns its pixel
	 * size; e.g. 12 reads dimen_12_dip. A dip of 0 or less returns 0 with no lookup, and any other
	 * value needs a matching resource.
	 */
	public static int getDimenByDip(int dip) {
		int px = 0;

		if (dip > 0) {
			Context ctx = CallalinConfig.getContext();
			int id = ctx.getResources().getIdentifier("dimen_" + dip + "_dip",
					"dimen", ctx.getPackageName());

			px = ctx.getResources().getDimensionPixelSize(id);
		}

		return px;
	}

	/**
	 * Clips the source to a rounded rectangle with a 12 dip corner radius. An opaque round rect is
	 * drawn as a mask on a transparent ARGB_8888 canvas of the same size, then SRC_IN keeps source
	 * pixels only where the mask is, so the corners stay transparent and the source is left
	 * unchanged.
	 */
	public static Bitmap toRoundBitmap(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		int roundPx = dipToPx(12);

		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		Bitmap target = Bitmap.createBitmap(width, height, config);

		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF424242);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The mode must be set after the mask is drawn; with SRC_IN set during the mask draw onto
		// a transparent canvas, nothing would be kept.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return target;
	}

	/**
	 * 根据cellid，lac等，获得移动网络定位信息。
	 */
	public static Location getLocationByCellTower() {
		// Builds an InfoHolder from the serving cell and resolves it over HTTP. Cell types other
		// than GSM and CDMA leave cell null, which yields null, and any exception is printed and
		// also yields null.
		InfoHolder cell = null;
		Location result = null;
		int cellId;
		int lac;

		try {
			TelephonyManager manager = (TelephonyManager) CallalinConfig
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);

			CellLocation cellLocation = manager.getCellLocation();

			if (cellLocation instanceof GsmCellLocation) {
				// gsm
				GsmCellLocation gsmLocation = (GsmCellLocation) manager
						.getCellLocation();
				cellId = gsmLocation.getCid();
				lac = gsmLocation.getLac();

				cell = new InfoHolder();
				cell.cellId = cellId;
				cell.locationAreaCode = lac;
				// The operator string is MCC then MNC; e.g. "46000" gives country "460" and
				// network "00". A string shorter than five characters throws and ends in null.
				cell.networkCode = manager.getNetworkOperator().substring(3, 5);
				cell.countryCode = manager.getNetworkOperator().substring(0, 3);
				cell.radioType = "gsm";
			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaLocation = (CdmaCellLocation) manager
						.getCellLocation();
				cellId = cdmaLocation.getBaseStationId();
				// For CDMA, the network id fills the area-code slot and the system id fills the
				// network-code slot.
				lac = cdmaLocation.getNetworkId();
				int systemid = cdmaLocation.getSystemId();

				cell = new InfoHolder();
				cell.cellId = cellId;
				cell.locationAreaCode = lac;
				cell.networkCode = systemid + "";
				cell.countryCode = manager.getNetworkOperator().substring(0, 3);
				cell.radioType = "cdma";
			}

			result = queryLocationFromGoogle(cell);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * invokeAny returns the result of the first task that completes without throwing, and a null
	 * return counts, which is why each task sleeps out timeoutMillis before returning null. If
	 * every task returns null, the result is null, and any exception also gives null. invokeAny
	 * cancels the unfinished tasks, and shutdown then lets the pool's threads end.
	 */
	public static Location getLocationConcurrently(long timeoutMillis) {
		// One thread per task, so all three run at once.
		ExecutorService executor = Executors.newFixedThreadPool(3);
		BaiduLocationTask baiduTask = new BaiduLocationTask(timeoutMillis);
		NetworkLocationTask networkTask = new NetworkLocationTask(timeoutMillis);
		CellLocationTask cellTask = new CellLocationTask(timeoutMillis);

		List<Callable<Location>> callers = new ArrayList<Callable<Location>>();
		callers.add(baiduTask);
		callers.add(networkTask);
		callers.add(cellTask);

		Location result = null;
		try {
			result = executor.invokeAny(callers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		executor.shutdown();

		return result;
	}

	/**
	 * 根据cellid，lac等，获得移动网络定位信息。
	 */
	private static Location queryLocationFromGoogle(InfoHolder cell) {
		// Posts the cell as a JSON request to a fixed location endpoint and reads latitude,
		// longitude and accuracy from the reply's location object. A null cell, a blank reply or
		// any failure returns null.
		Location mCurrentLocation = null;
		if (cell != null) {
			HttpClient httpclient = HttpUtils.createHttpClient();
			HttpPost httppost = new HttpPost("http://www.google.com/loc/json");

			JSONObject holder = new JSONObject();
			try {
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("radio_type", cell.radioType);
				holder.put("request_address", true);
				holder.put("carrier", "HTC");

				// Country code 460 asks for zh_CN addresses, and any other code asks for en_US.
				if ("460".equals(cell.countryCode))
					holder.put("address_language", "zh_CN");
				else
					holder.put("address_language", "en_US");

				JSONArray array = new JSONArray();
				JSONObject current_data = new JSONObject();
				current_data.put("cell_id", cell.cellId);
				current_data.put("location_area_code", cell.locationAreaCode);
				// Codes are sent as numbers, e.g. "00" becomes 0; a non-numeric code throws and
				// ends in null.
				current_data.put("mobile_country_code", Integer.parseInt(cell.countryCode));
				current_data.put("mobile_network_code", Integer.parseInt(cell.networkCode));
				current_data.put("age", 0);
				array.put(current_data);
				holder.put("cell_towers", array);

				StringEntity se = new StringEntity(holder.toString());
				httppost.setEntity(se);

				String result = EntityUtils.toString(httpclient.execute(httppost).getEntity());

				if (!isBlank(result)) {
					JSONObject json = new JSONObject(result);
					json = json.getJSONObject("location");

					mCurrentLocation = new Location("MobileCellInfo");
					mCurrentLocation.setLatitude(json.getDouble("latitude"));
					mCurrentLocation
							.setLongitude(json.getDouble("longitude"));
					mCurrentLocation.setAccuracy((float) json
							.getDouble("accuracy"));
					mCurrentLocation.setTime(System.currentTimeMillis());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path once the client exists and releases its connections.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return mCurrentLocation;
	}

	/**
	 * 尝试一定时间内，从指定provider获取定位信息。
	 */
	public static Location getLocationFromProvider(final String provider,
			long timeoutMillis) {
		// Meant for a background thread: the update request is posted to the main looper so the
		// listener has a looper to be called on. A caller on the main thread would block that
		// looper and wait out the whole timeout before the request even runs.
		Handler handler = new Handler(Looper.getMainLooper());

		LocationManager locationManager = (LocationManager) CallalinConfig
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		final Object lock = new Object();
		// One-element array shared with SingleLocationListener, which fills slot 0 and then
		// notifies lock.
		final Location[] locations = new Location[1];
		LocationListener lis = new SingleLocationListener(locations, lock,
				locationManager);

		if (locationManager.isProviderEnabled(provider)) {
			handler.post(new LocationUpdateRunnable(locationManager, provider,
					lis));
			synchronized (lock) {
				try {
					// The slot is checked under the lock, so a fix that arrived earlier skips the
					// wait. The wait ends on notify or after timeoutMillis, and a timeout of 0
					// waits until notified.
					if (locations[0] == null)
						lock.wait(timeoutMillis);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// With no fix or a disabled provider, the listener is unregistered and the provider's last
		// known location is returned, which may itself be null.
		if (locations[0] == null) {
			locationManager.removeUpdates(lis);
			locations[0] = locationManager.getLastKnownLocation(provider);
		}

		return locations[0];
	}

	/**
	 * Returns null when either argument is null, and the empty string when the encoding is
	 * unsupported.
	 */
	public static String urlEncode(String url, String encoding) {
		String result = "";
		if (url != null && encoding != null) {
			try {
				result = URLEncoder.encode(url, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else
			result = null;

		return result;
	}

	/**
	 * A null, empty or whitespace-only message falls back to defaultMsg; e must not be null.
	 */
	public static String getMessageOrDefault(Throwable e, String defaultMsg) {
		String msg = e.getMessage();
		if (isBlank(msg))
			msg = defaultMsg;
		return msg;
	}

	/**
	 * 格式化日期
	 */
	public static final String formatDate(Date date, String pattern) {
		// Builds a new formatter on each call, in the default locale; a null date gives the empty
		// string.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 在UI线程上，显示Toast信息。
	 */
	public static void toastOnUiThread(Activity activity, String msg) {
		new Handler(Looper.getMainLooper()).post(new ActivityToastRunnable(activity,
				msg));
	}

	/**
	 * startActivity throws ActivityNotFoundException when nothing handles the URI.
	 */
	public static void openUrl(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		ctx.startActivity(intent);
	}

	/**
	 * Appends the shared query parameters in place. Each value is URL-encoded as UTF-8, and a null
	 * value encodes to null, which StringBuilder appends as the text "null".
	 */
	public static void appendCommonParams(StringBuilder url) {
		String vr = UpdateManager.getChannel();
		vr = urlEncode(vr, "UTF-8");

		String ren = UpdateManager.getUserCode();
		ren = urlEncode(ren, "UTF-8");

		String ver = UpdateManager.getInstance().getCurrentVersion();
		ver = urlEncode(ver, "UTF-8");

		String sys = Build.ID;
		sys = urlEncode(sys, "UTF-8");
		
		String name = Build.MODEL;
		name = urlEncode(name, "UTF-8");
		
		String im = getImei();
		im = urlEncode(im, "UTF-8");
		
		String net = UpdateManager.getOperatorName();
		net = urlEncode(net, "UTF-8");
		
		Resources res = CallalinConfig.getContext().getResources();
		
		// Picks the separator: no "?" adds one, a trailing "?" adds nothing, and anything else
		// adds "&"; e.g. "a/b" becomes "a/b?pf=android..." and "a/b?x=1" becomes
		// "a/b?x=1&pf=android...".
		int pos = url.indexOf("?");
		if (pos == -1)
			url.append("?");
		else if (pos != url.length() - 1)
			url.append("&");

		String suffix = "pf=android&pr=";
		// pr carries the string resource ColorRes.textColor.
		url.append(suffix).append(res.getString(ColorRes.textColor));
		
		url.append("&vr=").append(vr);
		url.append("&ren=").append(ren);
		url.append("&ver=").append(ver);
		url.append("&sys=").append(sys);
		url.append("&id=unkown");
		url.append("&name=").append(name);
		url.append("&im=").append(im);
		url.append("&net=").append(net);
	}
	
	/**
	 * Throws IllegalStateException on the main thread, because the dialog is posted there and this
	 * thread then blocks. It waits on lock, rechecking results[0] after each wakeup, until
	 * ConfirmDialog has stored a choice, and unboxing returns that choice.
	 */
	public static boolean showConfirmDialogBlocking(Activity activity, String title, String msg) {
		Looper mainLooper = Looper.getMainLooper();
		if (Thread.currentThread() == mainLooper.getThread())
			throw new IllegalStateException("此方法只能在非主线程上调用！");

		Handler handler = new Handler(mainLooper);
		Boolean[] results = new Boolean[1];
		Object lock = new Object();
		ConfirmDialog ca = new ConfirmDialog(activity, title, msg, results, lock);

		handler.post(ca);

		while (results[0] == null) {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return results[0];
	}
	
	/**
	 * Two nulls compare equal. Otherwise the non-null side's equals decides, so one null against a
	 * non-null value is false for any equals that rejects null.
	 */
	public static boolean isEqual(Object obj1, Object obj2){
		boolean result = false;

		if (obj1 != null)
			result = obj1.equals(obj2);
		else if (obj2 != null)
			result = obj2.equals(obj1);
		else
			result = obj1 == obj2;
		
		return result;
	}
	
	public static boolean isLocationProviderEnabled(String provider) {
		LocationManager locationManager = (LocationManager) CallalinConfig
				.getContext().getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(provider);
	}
	
	public static boolean isNotEmpty(Collection clt) {
		return !isEmpty(clt);
	}
	
	/**
	 * Compares local calendar days: each time is shifted by the zone's raw offset, with no
	 * daylight saving, and divided by 86,400,000 ms. E.g. at UTC+8, 15:30 UTC and 16:30 UTC fall
	 * on different days, since 16:30 UTC is 00:30 local. Any null argument gives false.
	 */
	public static boolean isSameDay(Date d1, Date d2) {
		boolean rs = false;

		if (d1 != null && d2 != null) {
			TimeZone tz = TimeZone.getDefault();
			long localTime1 = tz.getRawOffset() + d1.getTime();
			long localTime2 = tz.getRawOffset() + d2.getTime();

			long day1 = localTime1 / (24 * 3600000);
			long day2 = localTime2 / (24 * 3600000);
			if (day1 == day2)
				rs = true;
		}

		return rs;
	}
	
	public static int getCurrentYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}
	
	public static int getCurrentMonth(){
		Calendar now = Calendar.getInstance();  
		// Calendar.MONTH is zero-based, so January returns 1.
		return now.get(Calendar.MONTH) + 1;
	}
	
	public static int dipToPx(int dip) {
		Context ctx = CallalinConfig.getContext();
		Resources r = ctx.getResources();
		float scale = r.getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dip at density 1.5 is
		// 4.5 and gives 5.
		return (int) (dip * scale + 0.5f);
	}
	
	/**
	 * Returns the empty string for a malformed link, and also when URL.getHost finds no host.
	 */
	public static String getHost(String link) {
		String host = "";

		try {
			URL url = new URL(link);
			host = url.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return host;
	}
	
	public static void alertOnUiThread(Activity activity, String msg) {
		new Handler(Looper.getMainLooper()).post(new AlertRunnable(activity,
				msg));
	}
	
	public static void dial(Context ctx, String number) {
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_CALL,uri);
		// The flag is needed when ctx is not an Activity. ACTION_CALL dials at once and needs the
		// call-phone permission.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	public static boolean isEmpty(Collection clt) {
		return clt == null || clt.isEmpty();
	}
	
	/**
	 * 解析int，如果非数字，则返回0.
	 */
	public static int parseIntOrZero(String value) {
		int result = 0;
		if (!isBlank(value)) {
			try {
				// Blank input gives 0 without parsing; input with surrounding spaces, e.g. " 12",
				// is not blank but fails here, giving 0 with the stack trace printed.
				result = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) CallalinConfig.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty device id becomes the fixed string "123", and the value is logged.
		String imei = tm.getDeviceId();
		if (TextUtils.isEmpty(imei))
			imei = "123";
		
		Log.i("AppDebug", "imei="+imei);

		return imei;
	}
	
	/**
	 * 安全解析int，如果非数字，则返回0.
	 */
	public static int parseIntQuietly(String value) {
		// Same result as parseIntOrZero, but a parse failure is dropped without printing.
		int result = 0;
		if (!isBlank(value)) {
			try {
				result = Integer.parseInt(value);
			} catch (Exception e) {
			}
		}

		return result;
	}
	
	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	public static boolean isBlank(String value) {
		// trim removes whitespace, so whitespace-only strings count as blank.
		return value == null || value.trim().length() == 0;
	}
	
}
