package cn.callalin.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.callalin.android.common.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Plain HTTP GETs for the library. Both the URL connection and the HttpClient made here go through
 * the proxy named by the standard http.proxyHost and http.proxyPort properties, when set.
 */
public final class HttpUtils {

	private static final int TIMEOUT_MILLIS = 20000;

	private HttpUtils() {
	}

	/**
	 * GETs the URL and returns the body, decoded with the reply's charset (UTF-8 when it names
	 * none). A status other than 200 throws.
	 */
	public static String fetchText(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		InputStream in = null;
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + ": " + url);
			}
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataUtils.copyStream(in, out);
			return out.toString(charsetOf(connection.getContentType()));
		} finally {
			DataUtils.closeQuietly(in);
			connection.disconnect();
		}
	}

	/**
	 * As fetchText, but a failure is logged and gives null.
	 */
	public static String getContent(String url) {
		try {
			return fetchText(url);
		} catch (IOException e) {
			Log.w("HttpUtils", url, e);
			return null;
		}
	}

	public static HttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		String proxyHost = System.getProperty("http.proxyHost");
		if (!CommonUtils.isBlank(proxyHost)) {
			int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, port));
		}
		return client;
	}

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) CallalinConfig.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).trim();
				}
			}
		}
		return "UTF-8";
	}
}
