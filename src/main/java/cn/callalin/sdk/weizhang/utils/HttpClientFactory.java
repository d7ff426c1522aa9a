/*
 * Builds DefaultHttpClients with 20-second connect and socket timeouts and runs GET or form POST
 * requests on them. The proxy comes from the static field that setProxy sets and clearProxy
 * empties. When that field is empty, the http.proxyHost and http.proxyPort system properties are
 * used, with port 80 as the default. get and post return the decoded body and turn IOExceptions
 * into IllegalStateException. download returns raw bytes, throws on any status but 200, and shuts
 * its own client down.
 */
package cn.callalin.sdk.weizhang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.callalin.sdk.weizhang.WZManager;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpClients of the SDK. They go through the APN proxy set by setProxy, or else through the proxy
 * named by the standard http.proxyHost and http.proxyPort properties, when set.
 */
public final class HttpClientFactory {
	private static final int TIMEOUT_MILLIS = 20000;
	/**
	 * createClient reads this once per client, so setProxy and clearProxy affect only clients made
	 * afterwards.
	 */
	private static HttpHost proxy;

	public static DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		HttpHost host = proxy;
		String proxyHost = System.getProperty("http.proxyHost");
		if (host == null && StringUtils.isNotEmpty(proxyHost)) {
			// A non-numeric http.proxyPort makes parseInt throw here.
			host = new HttpHost(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		if (host != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}
		return client;
	}

	public static HttpClient createHttpClient() {
		return createClient();
	}

	public static String get(HttpClient client, String url, String encoding, String referer) {
		return execute(client, new HttpGet(url), encoding, referer);
	}

	public static String post(HttpClient client, String url, String content, String contentEncoding,
			String encoding, String referer) {
		HttpPost post = new HttpPost(url);
		// A null body is sent as an empty string, and a blank contentEncoding means UTF-8.
		StringEntity entity = new StringEntity(content == null ? "" : content,
				StringUtils.isEmpty(contentEncoding) ? "UTF-8" : contentEncoding);
		entity.setContentType("application/x-www-form-urlencoded");
		post.setEntity(entity);
		return execute(client, post, encoding, referer);
	}

	private static String execute(HttpClient client, HttpUriRequest request, String encoding, String referer) {
		if (StringUtils.isNotEmpty(referer)) {
			request.setHeader("Referer", referer);
		}
		try {
			HttpResponse response = client.execute(request);
			// The body is returned whatever the status. A blank encoding decodes it as UTF-8.
			return EntityUtils.toString(response.getEntity(), StringUtils.isEmpty(encoding) ? "UTF-8" : encoding);
		} catch (IOException e) {
			// Callers see the IOException wrapped as an unchecked exception with the same message.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public static byte[] download(String url) throws IOException {
		HttpClient client = createClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + ": " + url);
			}
			return EntityUtils.toByteArray(response.getEntity());
		} finally {
			// download owns its client, so it shuts it down even when the status check throws. get
			// and post leave the client they are given open.
			client.getConnectionManager().shutdown();
		}
	}

	public static void setProxy(String host, int port) {
		proxy = new HttpHost(host, port);
	}

	public static void clearProxy() {
		proxy = null;
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork() {
		NetworkInfo info = activeNetwork();
		// Only the type is checked, so a mobile network counts even when it is not connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) WZManager.getInstance().getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, and both callers check for that.
		return manager.getActiveNetworkInfo();
	}
}
