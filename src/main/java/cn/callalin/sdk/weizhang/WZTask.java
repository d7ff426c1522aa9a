/*
 * Base for a scripted task: it holds one cookie-keeping HTTP client with a configurable redirect
 * handler, a two-thread executor and the last referer, and its public methods are what a
 * downloaded script calls through the global bound in runScript. execute fetches the script at
 * scriptUrl and runs it, while requestGet and requestPost carry the referer and redirect pattern
 * from one call to the next. Static helpers decrypt bundled parameters, fetch text with a separate
 * client and rewrite query strings. release shuts down the client and the executor.
 */
package cn.callalin.sdk.weizhang;

import android.os.Build;

import cn.callalin.sdk.exe.LuaState;
import cn.callalin.sdk.exe.LuaStateFactory;
import cn.callalin.sdk.weizhang.utils.Base64Encoder;
import cn.callalin.sdk.weizhang.utils.CustomRedirectHandler;
import cn.callalin.sdk.weizhang.utils.HttpClientFactory;
import cn.callalin.sdk.weizhang.utils.Logger;
import cn.callalin.sdk.weizhang.utils.StringUtils;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;
import cn.callalin.sdk.weizhang.utils.WZDataLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 任务对象。
 */
public class WZTask {

    // 任务入口
    protected String scriptUrl;
    // 开始时间
    protected long startTime;
    // HTTP请求对象
    protected DefaultHttpClient httpClient;
    // 映射重定向拦截器
    protected CustomRedirectHandler redirectHandler;
    // 异步线程：线程池。
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    // 引用地址
    protected String referer = "";
    // 标记：空任务，不需要查询。
    private boolean empty;

    /**
     * 构造方法。
     * 
     * @param scriptUrl
     */
    public WZTask(String scriptUrl) {
        this.scriptUrl = scriptUrl;
        // startTime is the base for the timeout watchdog in QueryTask.
        this.startTime = System.currentTimeMillis();
        this.httpClient = HttpClientFactory.createClient();
        this.redirectHandler = new CustomRedirectHandler();
        // The same handler is reused by requestGet and requestPost, which set or reset its pattern
        // before each request.
        this.httpClient.setRedirectHandler(redirectHandler);
        this.httpClient.getParams()
                        .setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
        // A fresh cookie store per task keeps session cookies across all of one script's requests.
        this.httpClient.setCookieStore(new BasicCookieStore());
    }

    /**
     * 获取当前应用的包名。
     * 
     * @return
     */
    public static String getAppPackage() {
        return WZManager.getInstance()
                        .getApplication()
                        .getPackageName();
    }

    /**
     * 解析URL地址，以便二次处理特殊/转义字符。
     * 
     * @param url
     * @param encoding
     * @param decode
     * @return
     * @throws UnsupportedEncodingException
     */
    private static String buildQuery(String url, String encoding, boolean decode) throws UnsupportedEncodingException {
        // An empty encoding falls back to UTF-8.
        if (StringUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        // Everything up to and including the first '?' is copied unchanged and only the rest is
        // split into pairs; without a '?' the whole string is treated as the query.
        int pp = url.indexOf("?");
        StringBuilder builder = new StringBuilder();
        if (pp != -1) {
            builder.append(url.substring(0, pp + 1));
            url = url.substring(pp + 1);
        }
        String[] items = url.split("&");
        boolean first = true;
        int ip;
        String name, value;
        for (String it : items) {
            ip = it.indexOf('=');
            // Items without '=' are copied unchanged.
            if (ip == -1) {
                builder.append(first ? "" : "&").append(it);
                first = false;
                continue;
            }
            name = it.substring(0, ip);
            value = "";
            // A trailing '=' leaves the value empty, so 'a=' comes out as 'a='.
            if (ip < it.length() - 1) {
                value = it.substring(ip + 1);
            }
            if (!first) {
                builder.append("&");
            } else {
                first = false;
            }
            builder.append(name)
                            .append("=")
                            .append(decode ? URLDecoder.decode(value, encoding) : URLEncoder.encode(value, encoding));

        }
        return builder.toString();
    }

    /**
     * 解析密文。
     * 
     * @param objs
     * @return
     */
    public static String[] decryptParams(Object[] objs) {
        // objs must hold the modulus, the exponent and the parameter names in that order; any
        // cast, key or cipher failure returns null.
        try {
            BigInteger modulus = (BigInteger) objs[0];
            BigInteger exponent = (BigInteger) objs[1];
            String[] params = (String[]) objs[2];
            String[] values = new String[params.length];
            // build keys
            RSAPublicKeySpec pubKey = new RSAPublicKeySpec(modulus, exponent);

            // decrypt
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(pubKey);

            Cipher cipher = Cipher.getInstance("RSA");
            // Decrypts with the public key, so the bundled data has to be produced with the
            // matching private key.
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // The ciphertext is the bundled /ring.mp3 resource; if it is absent, null is returned.
            byte[] bytes = loadRingtone();
            if (bytes != null) {
                bytes = cipher.doFinal(bytes);
                String result = new String(bytes, "UTF-8");
                JSONObject jso = new JSONObject(result);
                // Each requested name maps to its JSON string, or an empty string when the key is
                // missing.
                for (int i = 0; i < values.length; i++) {
                    values[i] = jso.optString(params[i]);
                }
                return values;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole response into memory and converts it with WZConnUtils.toText; a failed
     * connection becomes an IOException.
     */
    private static String fetchText(String url) throws IOException {
        InputStream is = openStream(url);
        if (is == null) {
            throw new IOException("网络连接失败！");
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            return WZConnUtils.toText(baos.toByteArray());
        } finally {
            is.close();
        }
    }

    /**
     * Uses a separate client without the task's cookies or referer, buffers the entire body and
     * shuts the client down before returning, so the returned stream stays readable; returns null
     * on IOException.
     */
    private static InputStream openStream(String url) {
        HttpClient client = HttpClientFactory.createClient();
        InputStream is = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = client.execute(httpGet);
            is = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager()
                            .shutdown();
        }
        return is;
    }

    /**
     * Reads the resource from the classpath; returns null when it is missing or unreadable.
     */
    private static byte[] loadRingtone() {
        InputStream cis = null;
        byte[] buff = null;
        try {
            cis = WZTask.class.getResourceAsStream("/ring.mp3");
            if (cis != null) {
                buff = WZDataLoader.readBytes(cis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            WZDataLoader.closeQuietly(cis);
        }
        return buff;
    }

    /**
     * 请求 GET 方式。
     * 
     * @param url
     * @param encoding
     * @param referer
     * @param noRedirectPattern
     * @return
     */
    protected final String requestGet(String url, String encoding, String referer, String noRedirectPattern) {
        // A non-null referer overrides the stored one; after the request the URL itself becomes
        // the referer for the next call.
        if (referer != null) {
            this.referer = referer;
        }
        // An empty pattern resets the redirect handler; otherwise its pattern is set for this
        // request.
        if (StringUtils.isEmpty(noRedirectPattern)) {
            this.redirectHandler.reset();
        } else {
            this.redirectHandler.setPattern(noRedirectPattern);
        }
        String result = HttpClientFactory.get(httpClient, url, encoding, this.referer);
        this.referer = url;
        return result;
    }

    /**
     * 请求 POST 方式。
     * 
     * @param url
     * @param content
     * @param contentEncoding
     * @param encoding
     * @param referer
     * @param noRedirectPattern
     * @return
     */
    protected final String requestPost(String url, String content, String contentEncoding, String encoding,
                    String referer, String noRedirectPattern) {
        // Same referer and redirect handling as requestGet, so GET and POST calls share one
        // referer chain.
        if (referer != null) {
            this.referer = referer;
        }
        if (StringUtils.isEmpty(noRedirectPattern)) {
            this.redirectHandler.reset();
        } else {
            this.redirectHandler.setPattern(noRedirectPattern);
        }
        String result = HttpClientFactory.post(httpClient, url, content, contentEncoding, encoding, this.referer);
        this.referer = url;
        return result;
    }

    /**
     * 异步运行。
     * 
     * @param r
     */
    protected final void runAsync(Runnable r) {
        executor.execute(r);
    }

    /**
     * 运行脚本。
     * 
     * @param url
     * @return
     * @throws IOException
     */
    protected final boolean runScript(String url) throws IOException {
        // Returns true only when the script runs with status 0. An empty download marks the task
        // empty (see isEmptyTask), and text without the marker prefix is not run and returns
        // false.
        String script = fetchText(url);
        if (StringUtils.isEmpty(script)) {
            this.empty = true;
        } else if (script.startsWith("--taskscript--")) {
            LuaState lua = LuaStateFactory.newLuaState();
            try {
                // 远程脚本只打开基础、表、字符串和数学库，不打开文件（io）和系统（os）库
                lua.openBase();
                lua.openTable();
                lua.openString();
                lua.openMath();
                // Binds this task to a script global, through which the script calls the public
                // methods below.
                lua.pushObjectValue(this);
                lua.setGlobal("callalin");
                // A bundled library script, when present, runs first; its errors are logged but do
                // not stop the main script.
                String libScript = WZDataLoader.readTextFile("lua_lib_file", null);
                if (StringUtils.isNotEmpty(libScript)) {
                    if (lua.LdoString(libScript) != 0) {
                        Logger.info("SdkLog", "" + lua.getLuaObject(-1)
                                        .toString());
                    }
                }
                int result = lua.LdoString(script);
                if (result == 0) {
                    return true;
                } else {
                    // On failure the top of the stack holds the error value, which is logged.
                    Logger.info("SdkLog", "" + lua.getLuaObject(-1)
                                    .toString());
                }
            } finally {
                // The state is closed in every case, including the successful return.
                lua.close();
            }
        }
        return false;
    }

    /**
     * 打开GET流
     * 
     * @param url
     * @return
     */
    protected final InputStream openGet(String url) {
        // Uses the task's own client, so cookies and the stored referer carry over; returns the
        // live content stream, or null on IOException, and the caller owns and closes it.
        InputStream is = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            if (StringUtils.isNotEmpty(referer)) {
                httpGet.setHeader("Referer", referer);
            }
            HttpResponse response = httpClient.execute(httpGet);
            is = response.getEntity()
                            .getContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 释放资源
     */
    void release() {
        // 关闭HTTP连接
        try {
            // shutdownNow also attempts to interrupt executor threads such as a running
            // QueryRunnable.
            if (this.httpClient != null) {
                this.httpClient.getConnectionManager()
                                .shutdown();
            }
            this.executor.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行脚本
     */
    void execute() {
        // Exceptions while fetching or running the script are only printed.
        try {
            runScript(scriptUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int charcount(String code) {
        // Null or empty text counts as 0.
        return StringUtils.isEmpty(code) ? 0 : code.length();
    }

    public String escape(String text, String encoding) throws UnsupportedEncodingException {
        Logger.info("SdkLog", "【sdk】.escape,text=" + text + ",encoding=" + encoding);
        // An empty encoding means UTF-8; spaces become '+'.
        return URLEncoder.encode(text, (StringUtils.isEmpty(encoding)) ? "UTF-8" : encoding);
    }

    public String hostinfo(String key) {
        Logger.info("SdkLog", "【sdk】.hostinfo,key=" + key);
        // Builds the whole map on each call and returns the entry for key, or null for an unknown
        // key; the version entry reads '2.0' from VERSION.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sdk.version", WZTask.VERSION + ".0");
        map.put("sdk.platform", "android");
        map.put("sdk.system.name", Build.DISPLAY);
        map.put("sdk.system.device", Build.DEVICE);
        map.put("sdk.system.version", "" + Build.VERSION.SDK_INT);
        map.put("sdk.product.package", getAppPackage());
        map.put("sdk.product.name", WZManager.getAppName());
        map.put("sdk.product.version", WZManager.getAppVersion());
        map.put("sdk.imei", WZTask.VERSION + ".0");
        return map.get(key);
    }

    /**
     * Failures are printed and null is returned; QueryTask overrides this to also report the error
     * to the listener.
     */
    public String httpget(String url, String encoding, String referer, String noRedirectPattern) {
        Logger.info("SdkLog", "【sdk】.httpget,url=" + url + ",encoding=" + encoding);
        try {
            return this.requestGet(url, encoding, referer, noRedirectPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String httppost(String url, String content, String contentEncoding, String encoding, String referer,
                    String noRedirectPattern) {
        Logger.info("SdkLog", "【sdk】.httppost,url=" + url + ",content=" + content + ",requestEncoding="
                        + contentEncoding);
        try {
            String back = this.requestPost(url, content, contentEncoding, encoding, referer, noRedirectPattern);
            Logger.info("SdkLog", "httppost.back=" + back);
            return back;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the body of url as Base64 text, or an empty string if any step throws.
     */
    public String imagestring(String url) {
        Logger.info("SdkLog", "【sdk】.imagestring,url=" + url);
        String image = "";
        try {
            InputStream is = openGet(url);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            WZDataLoader.copyStream(is, baos);
            char[] chars = Base64Encoder.encode(baos.toByteArray());
            image = new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Non-interactive by default; QueryTask returns true while its watchdog runs.
     */
    public boolean interactive() {
        return false;
    }

    public Object invoke(String name, String params) {
        Logger.info("SdkLog", "【sdk】.invoke,action=" + name + ",params=" + params);
        // The base implementation only logs and returns null.
        return null;
    }

    /**
     * 判断是否空任务。
     * 
     * @return
     */
    public boolean isEmptyTask() {
        // True after runScript downloaded an empty script.
        return empty;
    }

    public void print(Object obj) {
        Logger.info("SdkLog", "【SDK】.print,obj=" + obj);
    }

    /**
     * The base task keeps nothing and reports false; QueryTask stores matching data.
     */
    public boolean saveresult(String carno, String city, String json) {
        Logger.info("SdkLog", "【sdk】.saveresult,carno=" + carno + ",city=" + city + ",json=" + json);
        return false;
    }

    /**
     * The base task cannot prompt and returns null; QueryTask shows the image and waits for input.
     */
    public String showimage(String url, String prompt) {
        Logger.info("SdkLog", "【sdk】.showimage,url=" + url + ",message=" + prompt);
        return null;
    }

    /**
     * 截取编码内容。
     * 
     * @param src
     * @param start
     * @param sublen
     * @return
     */
    public String subtext(String src, int start, int sublen) {
        // Null or empty src comes back unchanged and sublen <= 0 gives an empty string. A negative
        // start counts from the end and the length is capped at what remains: for 'abcdef', start
        // -2 and sublen 5 become start 4 and length min(5, 2) = 2, giving 'ef'.
        String text = src;
        if (!StringUtils.isEmpty(src)) {
            if (sublen <= 0) {
                text = "";
            } else {
                if (start < 0) {
                    start = src.length() + start;
                }
                int to = Math.min(sublen, (src.length() - start));
                int end = start + to;
                text = src.substring(start, end);
            }
        }
        return text;
    }

    public String unescape(String text, String encoding) throws UnsupportedEncodingException {
        Logger.info("SdkLog", "【sdk】.unescape,text=" + text + ",encoding=" + encoding);
        // An empty encoding means UTF-8; '+' becomes a space.
        return URLDecoder.decode(text, (StringUtils.isEmpty(encoding)) ? "UTF-8" : encoding);
    }

    public String urldecode(String url, String encoding) throws UnsupportedEncodingException {
        Logger.info("SdkLog", "【sdk】.urldecode,url=" + url + ",encoding=" + encoding);
        // Decodes only the values of the query part, leaving names and the part before '?' as they
        // are.
        return buildQuery(url, encoding, true);
    }

    public String urlencode(String url, String encoding) throws UnsupportedEncodingException {
        Logger.info("SdkLog", "【sdk】.urlencode,url=" + url + ",encoding=" + encoding);
        // Encodes only the values of the query part, so existing '=' and '&' separators survive.
        return buildQuery(url, encoding, false);
    }

    /**
     * 当前版本。
     */
    public static final int VERSION = 2;
}
