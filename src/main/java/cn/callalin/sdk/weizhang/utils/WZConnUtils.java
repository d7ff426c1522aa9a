/*
 * Builds, signs and sends violation-lookup requests for a car, then turns the reply into a
 * CaptchaInfo that holds parsed violation records, failure details, or a captcha image with its
 * session id. fetchViolations starts a lookup without a session, while fetchViolationsBySession
 * passes the session id and typed captcha from an earlier captcha reply. Query parameters come
 * from the CarData plus device details from appendDeviceParams, and the path is passed to
 * WZManager.signUrl before sending. saveVerifiedFile downloads content, decrypts it with a DESede
 * key derived from the WZManager token, checks an optional MD5 and writes it XOR-masked to disk.
 * setupConnection sets or clears the HttpClientFactory proxy according to the active network.
 */
package cn.callalin.sdk.weizhang.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.data.CaptchaInfo;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZFlag;
import cn.callalin.sdk.weizhang.data.WZInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WZConnUtils {
	
	/**
	 * Returns a new array of the same length; since XOR undoes itself and saveEncrypted uses the
	 * same mask, this recovers the UTF-8 bytes of files written there. A null array throws
	 * NullPointerException.
	 */
	public static byte[] xorBytes(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// only the low byte of the mask takes effect
			result[i] = (byte) (0x12e7114 ^ data[i]);
		}

		return result;
	}

	/**
	 * Returns null for null or empty input, and also when any step throws, since the exception is
	 * only printed. Without a token, or when the length is not a multiple of the 8-byte DESede
	 * block, the bytes are returned as text unchanged. Both paths decode with the platform default
	 * charset.
	 */
	public static String decryptDes(byte[] bytes) {
		String result = null;
		try {
			if (bytes == null || bytes.length == 0) {
				return null;
			}

			Cipher decryptCipher = null;
			String token = WZManager.getInstance().getToken();
			if (token != null) {
				byte md5Bytes[] = HashUtil.md5Bytes(token);
				byte sha1Bytes[] = HashUtil.sha1Bytes(token);
				// Key layout: bytes 0-15 from md5Bytes(token), bytes 16-23 from the first 8 of
				// sha1Bytes(token); a shorter digest array makes arraycopy throw, which the catch
				// turns into a null result.
				byte keys[] = new byte[24];
				System.arraycopy(md5Bytes, 0, keys, 0, 16);
				System.arraycopy(sha1Bytes, 0, keys, 16, 8);

				DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(keys);
				SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
				SecretKey secretKey = factory.generateSecret(deSedeKeySpec);
				// With PKCS5Padding, doFinal strips the padding and throws on bad padding, which
				// also ends in a null result.
				decryptCipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
				decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
			}

			if (decryptCipher != null) {
				if (bytes.length % 8 != 0) { // 普通文本
					result = new String(bytes);
				} else {
					bytes = decryptCipher.doFinal(bytes);
					result = new String(bytes);
				}
			} else {
				result = new String(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String toText(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, "UTF-8");
	}

	/**
	 * Null becomes "", so a missing field still produces "name=" instead of "null". Values are
	 * form-encoded, e.g. a space becomes "+".
	 */
	public static String encodeParam(String str, String enc) throws UnsupportedEncodingException {
		return str == null ? "" : URLEncoder.encode(str, enc);
	}

	/**
	 * Order: type, city, carno, then each entry of carData.getParams() in the map's iteration
	 * order, then cartype and the device parameters. Extra keys are appended as they are; only
	 * values are encoded.
	 */
	private static String buildQueryString(CarData carData) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append("type=02");
		sb.append("&city=").append(encodeParam(carData.getCity(), "utf8"));
		sb.append("&carno=").append(encodeParam(carData.getCarNo(), "utf8"));
		Map<String, String> anchors = carData.getParams();
		Set<Map.Entry<String, String>> entrys = anchors.entrySet();
		for (Map.Entry<String, String> entry : entrys) {
			sb.append("&").append(entry.getKey()).append("=").append(encodeParam(entry.getValue(), "utf8"));
		}
		sb.append("&cartype=").append(encodeParam(carData.getCarType(), "utf8"));

		appendDeviceParams(sb);
		return sb.toString();
	}

	public static final CaptchaInfo fetchViolations(CarData carData) {
		return fetchViolationsBySession(carData, null, null);
	}
	
	/**
	 * Appends im (the device id, or the fixed fallback "123" when it is null or empty), fixed
	 * protocol, platform and version markers, and the app's package name. getDeviceId needs the
	 * READ_PHONE_STATE permission and throws SecurityException without it.
	 */
	public static void appendDeviceParams(StringBuilder sb) throws UnsupportedEncodingException{
		sb.append("&im=");
		TelephonyManager telephonyManager = (TelephonyManager) WZManager.getInstance().getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if(TextUtils.isEmpty(imei)){
			imei="123";
		}
		Logger.info("WZConn", "imei="+imei);
		sb.append(encodeParam(imei, "utf8"));
		sb.append("&protocol=v6.0&pr=sdk&ver=2.0");
		sb.append("&pkgname=").append(encodeParam(WZManager.getInstance().getApplication().getPackageName(), "utf8"));
	}
	
	/**
	 * Native method: its library must be loaded first, or calling it throws UnsatisfiedLinkError.
	 */
	public static native String signWeizhangURL(String url);

	/**
	 * With a non-empty sessionId, sessionid and, when given, rcode (the typed captcha) come before
	 * the car parameters. A reply without a sessionid header is JSON for parseResponse; with one,
	 * the body is a captcha image, and the session id plus the URL-decoded message header are kept
	 * so the caller can resend with the answer.
	 */
	public static final CaptchaInfo fetchViolationsBySession(CarData carData, String sessionId, String captcha) {
		try {
			CaptchaInfo captchaInfo = new CaptchaInfo();
			captchaInfo.setDate(new Date());
			captchaInfo.setCarNo(carData.getCarNo());

			StringBuilder sb = new StringBuilder();
			String server = "http://api5.traffic.example";
			sb.append("/traffic.ashx?pf=android&format=api&");
			if (StringUtils.isNotEmpty(sessionId)) {
				sb.append("sessionid=").append(sessionId).append("&");
				if (captcha != null) {
					sb.append("rcode=").append(URLEncoder.encode(captcha, "utf8")).append("&");
				}
			}
			sb.append(buildQueryString(carData));
			// The signature covers the path and query built so far, without the server, and its
			// result is appended with no separator added here.
			sb.append(WZManager.signUrl(sb.toString()));
			HttpClient httpClient = null;
			String url = server + sb.toString();
			Logger.info("WZConn", url);
			try {
				// Each call gets a new client; the finally block shuts down its connection manager
				// on every path.
				httpClient = HttpClientFactory.createClient();
				HttpGet request = new HttpGet(url);
				HttpResponse response = httpClient.execute(request);
				Header sessionHeader = response.getFirstHeader("sessionid");
				HttpEntity entity = response.getEntity();
				// A null entity leaves captchaInfo with only its date and car number.
				if (entity != null) {
					if (sessionHeader == null) {
						String result = EntityUtils.toString(entity, HTTP.UTF_8);
						WZConnUtils.parseResponse(captchaInfo, result);
					} else {
						String message = null;
						Header errorHeader = response.getFirstHeader("message");
						if (errorHeader != null && errorHeader.getValue() != null) {
							message = URLDecoder.decode(errorHeader.getValue(), "utf8");
						}

						// Equal densities mean the decoder applies no scaling, so the captcha
						// keeps its pixel size.
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inDensity = DisplayMetrics.DENSITY_DEFAULT;
						opt.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
						opt.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;

						captchaInfo.setImage(BitmapFactory.decodeStream(entity.getContent(), null, opt));
						captchaInfo.setSessionId(sessionHeader.getValue());
						captchaInfo.setMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse error, including JSONException from parseResponse, becomes
				// this generic IOException; the cause is only printed.
				throw new IOException("刷新违章失败!");
			} finally {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}

			return captchaInfo;
		} catch (Throwable t) {
			// Lets the checked IOException leave a method with no throws clause, so callers
			// catching only RuntimeException will not catch it.
			throw WZConnUtils.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Requires a boolean "result"; a missing or non-boolean value throws JSONException. failType
	 * starts at 0, and only the failure branch with an extra object can change it.
	 */
	public static void parseResponse(CaptchaInfo captchaInfo, String source) throws JSONException {
		JSONObject json = new JSONObject(source);
		boolean success = json.getBoolean("result");
		captchaInfo.setSuccess(success);
		captchaInfo.setFailType(0);
		if (success) {
			// On success, "data" must be an array, otherwise JSONException.
			JSONArray data = json.getJSONArray("data");
			// optString yields "" for a missing attr; splitting "" gives one empty line, which
			// matches no label.
			String attr = json.optString("attr");
			if (attr != null) {
				String[] infos = attr.split("\n");
				for (String str : infos) {
					// Lines are label=value pairs; only the three recognised labels are copied,
					// and other lines are ignored.
					String[] sp = str.split("=");
					if ("号牌种类".equals(sp[0])) {
						captchaInfo.setPlateType(sp[1]);
					} else if ("颜色".equals(sp[0])) {
						captchaInfo.setCarColor(sp[1]);
					} else if ("检验有效期止".equals(sp[0])) {
						captchaInfo.setInspectionExpiry(sp[1]);
					}
				}
			}
			int len = data.length();
			List<WZInfo> infos = new ArrayList<WZInfo>();
			for (int i = 0; i < len; i++) {
				JSONObject one = data.getJSONObject(i);
				WZInfo wzInfo = new WZInfo();
				wzInfo.setAuthority(one.optString("authority"));
				// 1-based, e.g. the third element gets index 3.
				wzInfo.setIndex(i + 1);
				wzInfo.setAddress(one.optString("address"));
				// -100 means "fine" is absent or not numeric, so "punish" is tried next, and -1
				// means neither is present: {"punish":200} gives 200, {} gives -1.
				int fine = one.optInt("fine", -100);
				if (fine == -100) {
					fine = one.optInt("punish", -1);
				}
				wzInfo.setFine(fine);
				wzInfo.setRule(one.optString("rule"));
				wzInfo.setStatus(one.optString("treat"));
				wzInfo.setScore(one.optInt("score", -1));
				wzInfo.setTime(one.optString("time"));
				infos.add(wzInfo);
			}
			captchaInfo.setItems(infos);
		} else {
			// On failure the server message becomes the prompt; an optional extra object can add a
			// script task, a redirect flag and a fail type.
			captchaInfo.setPrompt(json.optString("message"));
			JSONObject extra = json.optJSONObject("extra");
			if (extra != null) {
				JSONObject task = extra.optJSONObject("task");
				if (task != null) {
					String script = task.optString("script");
					int timeout = task.optInt("timeout");
					// A timeout of 0 or less, including an absent one, leaves the timeout unset
					// here.
					if (timeout > 0) {
						captchaInfo.setTimeoutSeconds(timeout);
					}
					// Stored even when empty, since optString returns "" for a missing script.
					captchaInfo.setScriptUrl(script);
				}
				JSONObject redirect = extra.optJSONObject("redirect");
				if (redirect != null) {
					WZFlag flag = new WZFlag();
					flag.setForce(redirect.optBoolean("force"));
					flag.setUrl(redirect.optString("url"));
					captchaInfo.setFlag(flag);
				}
				// Defaults to 0, the same value set at the start.
				captchaInfo.setFailType(extra.optInt("failtype", 0));
			}
		}
	}

	/**
	 * Applies the same per-byte XOR as xorBytes to the UTF-8 bytes, so xorBytes followed by UTF-8
	 * decoding recovers msg. A null msg throws NullPointerException.
	 */
	private static void saveEncrypted(String msg, File f) throws IOException {
		byte[] data = msg.getBytes("utf8");
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (0x12e7114 ^ data[i]);
		}
		WZDataLoader.writeBytes(result, f);
	}

	/**
	 * With a sign, the MD5 of the decrypted text must equal it, ignoring case, or an IOException
	 * naming both values is thrown and nothing is written; a null sign skips the check.
	 */
	public static void saveVerifiedFile(String url, File f, String sign) {
		try {
			String message = decryptDes(HttpClientFactory.download(url));
			try {
				if (sign == null) {
					saveEncrypted(message, f);
				} else {
					String targetSign = HashUtil.md5(message);
					if (sign.equalsIgnoreCase(targetSign)) {
						saveEncrypted(message, f);
					} else {
						throw new IOException("md5不一致,md5=" + sign + ",realMd5=" + targetSign);
					}
				}
			} catch (IOException e) {
				// IOExceptions pass through unchanged; any other exception, such as the
				// NullPointerException from a null decrypt result, is rewrapped as an IOException
				// carrying only its message.
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		} catch (Throwable t) {
			throw WZConnUtils.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Returns false only when there is no active network, and leaves the proxy settings as they
	 * were. Wi-Fi always clears the proxy. Other network types use the proxy from
	 * ApnUtils.getProxy when one is found and clear it otherwise.
	 */
	public static boolean setupConnection(Context context) {
		ConnectivityManager theConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = theConnectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}

		boolean useProxy;
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			HttpClientFactory.clearProxy();
			Logger.info("WZConn", "current use wifi for connection");
			useProxy = false;
		} else {
			Logger.info("WZConn", "current use mobile for connection");
			ProxyInfo proxy = ApnUtils.getProxy(context);
			if (proxy == null) {
				useProxy = false;
				Logger.info("WZConn", "***mobile,useProxy=" + useProxy);
				HttpClientFactory.clearProxy();
			} else {
				useProxy = true;
				Logger.info("WZConn", "***mobile,useProxy=" + useProxy);
				HttpClientFactory.setProxy(proxy.host, proxy.port);
			}
		}
		return true;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, and the erased cast does no check,
		// so the original throwable is thrown unchanged. The return type lets callers write "throw
		// sneakyThrow(t)", so the compiler sees that path end.
		throw (T) thrown;
	}
}
