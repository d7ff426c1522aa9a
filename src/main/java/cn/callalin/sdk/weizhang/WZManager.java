package cn.callalin.sdk.weizhang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.callalin.sdk.weizhang.cityrule.CityRule;
import cn.callalin.sdk.weizhang.data.CarData;
import cn.callalin.sdk.weizhang.data.WZException;
import cn.callalin.sdk.weizhang.utils.HttpClientFactory;
import cn.callalin.sdk.weizhang.utils.Logger;
import cn.callalin.sdk.weizhang.utils.StringUtils;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;
import cn.callalin.sdk.weizhang.utils.WZDataLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章管理器，管理查询任务等功能
 */
public class WZManager {
    /**
     * 单例实例对象
     */
    private static WZManager instance = null;

    /**
     * 延迟初始化方式获取实例对象
     *
     * @return
     */
    public static synchronized WZManager getInstance() {
        if (instance == null)
            instance = new WZManager();
        return instance;
    }

    /**
     * 获取指定城市的城市规则
     *
     * @param cityId
     * @return
     * @see cn.callalin.sdk.weizhang.cityrule.CityRule
     */
    public static CityRule getCityRule(String cityId) {
        return WZDataLoader.getCityRule(cityId);
    }

    /**
     * 对指定的URL进行签名并返回查询字符串
     *
     * @param url
     * @return
     */
    public static String signUrl(String url) {
        return WZConnUtils.signWeizhangURL(url);
    }

    /**
     * 初始化是否已经完成？
     */
    private volatile boolean initialized = false;
    /**
     * 最后一次初始化成功状态的时间，防止重复初始化
     */
    private long lastInitTime = 0;
    /**
     * 登陆请求返回的Token
     */
    private String token;
    /**
     * 任务URL
     */
    private String taskUrl;

    /**
     * 任务执行实例
     */
    private WZPollTask taskRunner;
    /**
     * WIFI网络下任务执行次数
     */
    private int wifiCount = 100;
    /**
     * 3G网络下任务执行次数
     */
    private int g3Count = 10;
    /**
     * 2G网络下任务执行次数
     */
    private int g2Count = 5;

    private Application application;

    /**
     * 私有构造函数对客户端不可见
     */
    private WZManager() {

    }

    /**
     * 加载支持的所有地市列表
     *
     * @return
     */
    public static List loadCityList() {
        return WZDataLoader.getCityList();
    }

    /**
     * 提交查询到服务器
     *
     * @param data
     * @param callback
     * @return
     * @throws WZException
     * @see QueryTask
     */
    public final WZListener startQuery(CarData data, WZCallback callback) throws WZException {
        if (!initialized)
            throw new WZException(10000, "网络连接失败了！");
        if (StringUtils.isEmpty(data.getCarNo()))
            throw new WZException(10003, "车辆参数为空！");
        try {
            QueryTask task = new QueryTask(data, callback);
            task.execute();
            return task;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new WZException(10006, t.getMessage());
        }
    }

    /**
     * 初始化功能，客户端需在启动查询之前，并且在UI线程之外调用<br/>
     * 函数会进行登录，更新地市列表、城市规则、公共LUA脚本，启动后台任务等多项任务
     *
     * @param app
     * @throws WZException
     */
    public final synchronized void init(Application app) throws WZException {
        // 防止多次被初始化
        if (initialized
                && System.currentTimeMillis() - lastInitTime < 1000 * 60 * 60 * 6) {
            Logger.info("WZLog", "WZManager.init.but return now!");
        } else {
            try {
                System.loadLibrary("Callalin");
            } catch (Throwable ex) {
                ex.printStackTrace();
                throw new WZException(10007, "本地代码链接失败！");
            }
            this.application = app;
            if (!WZConnUtils.setupConnection(application))
                throw new WZException(10001, "网络连接失败！");
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("/wzlogin.ashx?");
                sb.append("city_list_version=").append(WZConnUtils.encodeParam(getPrefString("cityListVersion"), "utf8"));
                sb.append("&city_rule_version=").append(WZConnUtils.encodeParam(getPrefString("cityRuleVersion"), "utf8"));
                sb.append("&lua_script_version=").append(WZConnUtils.encodeParam(getPrefString("luaLibVersion"), "utf8"));
                WZConnUtils.appendDeviceParams(sb);
                sb.append(WZConnUtils.signWeizhangURL(sb.toString()));
                sb.insert(0, "http://api.service.example");
                String jsonString = httpGetString(sb.toString());
                JSONObject jo = new JSONObject(jsonString);
                if (jo.getBoolean("result")) {
                    JSONObject jsonData = jo.optJSONObject("data");
                    if (jsonData != null) {
                        taskUrl = jsonData.optString("taskurl");
                        JSONObject jsonTaskCount = jsonData.optJSONObject("taskcount");
                        if (jsonTaskCount != null) {
                            g2Count = jsonTaskCount.getInt("g2");
                            g3Count = jsonTaskCount.getInt("g3");
                            wifiCount = jsonTaskCount.getInt("wifi");
                        }
                        Logger.info("WZLog", "g2Count=" + g2Count
                                + ",g3Count=" + g3Count
                                + ",wifiCount=" + wifiCount);
                        // 校验URL字符串，规范化URL地址
                        if (StringUtils.isNotEmpty(taskUrl)) {
                            URL url = new URL(taskUrl);
                            String rootDomain = url.getHost();
                            String path = url.getPath();
                            String qs = url.getQuery();
                            StringBuilder urlBuilder = new StringBuilder();
                            urlBuilder.append(path);
                            if (StringUtils.isEmpty(qs))
                                urlBuilder.append("?a=b");
                            else
                                urlBuilder.append("?").append(qs);
                            WZConnUtils.appendDeviceParams(urlBuilder);
                            Logger.info("WZLog", "query=" + urlBuilder);
                            urlBuilder.append(WZConnUtils.signWeizhangURL(urlBuilder.toString()));
                            urlBuilder.insert(0, url.getProtocol() + "://" + rootDomain + (url.getPort() > 0 ? ":" + url.getPort() : ""));
                            taskUrl = urlBuilder.toString();
                            Logger.info("WZLog", "taskURL=" + taskUrl);
                        }
                        JSONObject jsonCityList = jsonData.optJSONObject("citylist");
                        JSONObject jsonCityRule = jsonData.optJSONObject("cityrule");
                        JSONObject jsonLua = jsonData.optJSONObject("luascript");
                        // 下载更新的资源文件
                        if (jsonCityList != null) {
                            downloadAndRecord(jsonCityList, WZDataLoader.getOrCreateFile("city_list_update"), "cityListVersion");
                        }
                        if (jsonCityRule != null) {
                            downloadAndRecord(jsonCityRule, WZDataLoader.getOrCreateFile("city_rule_update"), "cityRuleVersion");
                        }
                        if (jsonLua != null) {
                            downloadAndRecord(jsonLua, WZDataLoader.getOrCreateFile("lua_lib_file"), "luaLibVersion");
                        }
                    }
                } else
                    throw new WZException(10002, "非法的OpenId!");
            } catch (IOException e) {
                e.printStackTrace();
                throw new WZException(10001, e.getMessage());
            } catch (WZException e1) {
                e1.printStackTrace();
                throw e1;
            } catch (Exception e3) {
                e3.printStackTrace();
                throw new WZException(10006, e3.getMessage());
            }
            // 开始启动任务
            if (StringUtils.isNotEmpty(taskUrl)) {
                if (taskRunner != null)
                    taskRunner.stop();
                taskRunner = new WZPollTask(taskUrl, application, g2Count, g3Count, wifiCount);
                taskRunner.start();
            }
            initialized = true;
            lastInitTime = System.currentTimeMillis();
            Logger.info("WZLog", "WZManager.init successed...");
        }
    }

    /**
     * 从Uri地址写数据到本地文件
     *
     * @param jsonObject
     * @param local
     * @throws JSONException
     */
    private void downloadAndRecord(JSONObject jsonObject, File local, String versionTag) throws JSONException {
        String version = jsonObject.getString("version");
        String md5 = jsonObject.getString("md5");
        String remote = jsonObject.getString("url");
        WZConnUtils.saveVerifiedFile(remote, local, md5);
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(versionTag, version);
        editor.commit();
        WZDataLoader.clearCache();
    }

    private String httpGetString(String url) throws IOException {
        HttpClient http = HttpClientFactory.createHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = http.execute(get);
            HttpEntity entity = response.getEntity();
            if (response.getFirstHeader("token") != null)
                token = response.getFirstHeader("token").getValue();
            final byte[] buffer = new byte[8192];
            InputStream inputStream = entity.getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            do {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                baos.write(buffer, 0, bytesRead);
            } while (true);
            return WZConnUtils.decryptDes(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException("网络连接失败！");
        } finally {
            http.getConnectionManager().shutdown();
        }
    }

    public final String getToken() {
        return token;
    }

    public static String getAppName() {
        Application app = WZManager.getInstance().getApplication();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static String getAppVersion() {
        String versionName = "UNKOWN";
        try {
            PackageInfo pinfo
                    = WZManager.getInstance().getApplication().getPackageManager().getPackageInfo(
                    WZTask.getAppPackage(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    private SharedPreferences getPrefs() {
        return application.getSharedPreferences("callalin_wz", Context.MODE_PRIVATE);
    }

    private String getPrefString(String key) {
        return getPrefs().getString(key, null);
    }

    public final Application getApplication() {
        return application;
    }
}
