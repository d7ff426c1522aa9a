package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.callalin.android.common.ColorRes;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class UpdateManager {
	
	public static volatile boolean isUpdating = false;
	
    private static UpdateManager instance;

    private static Bundle metaData;
    
    UpdateInfo config = new UpdateInfo();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private static String extractZip(File zip) throws IOException {
        ZipFile file = new ZipFile(zip);
        try {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            ZipEntry desc = file.getEntry("desc.txt");
            File target = DataUtils.createInternalFile(uuid);
            FileOutputStream fos = null;
            InputStream fin = null;
            try {
                fos = new FileOutputStream(target);
                fin = file.getInputStream(desc);
                copyStream(fin, fos);
            } finally {
                DataUtils.closeQuietly(fos);
                DataUtils.closeQuietly(fin);
            }
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
            	ZipEntry entry = entries.nextElement();
                if (CommonUtils.isEqual("desc.txt", entry.getName())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                if (!isWithinDir(target.getAbsoluteFile().getParentFile(), entry.getName())) {
                    continue;
                }
                File temp = DataUtils.createInternalFile(entry.getName());
                try {
                    fos = new FileOutputStream(temp);
                    fin = file.getInputStream(entry);
                    copyStream(fin, fos);
                } finally {
                    DataUtils.closeQuietly(fos);
                    DataUtils.closeQuietly(fin);
                }
            }
            return uuid;
        } finally {
            DataUtils.closeQuietly(file);
        }
    }

    private static boolean isWithinDir(File dir, String name) throws IOException {
        if (dir == null || name == null) {
            return false;
        }
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return new File(dir, name).getCanonicalPath().startsWith(base);
    }

    private static String encodeUrl(String url, String encoding) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(url), encoding);
    }

    private void postUpdateTip(Activity activity, Handler handler, VersionCheck info) {
        handler.post(new UpdateDialogRunnable(this, activity, info, handler));
    }
    
    final void startDownload(Activity activity, Handler handler, String url, boolean showTip) {
        if (showTip) {
            handler.post(new DownloadRunnable(this, activity, handler, url));
        } else {
            new SilentDownloadThread(this, activity, handler, url).start();
        }
    }

    static void showOfficialSiteDialog(Activity activity, VersionCheck info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.message);
        builder.setMessage("请到官网下载最新版本.\n官网地址：" + info.source);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new OpenUrlListener(info, activity));
        builder.setNegativeButton("取消", new DismissListener());
        builder.create().show();
    }

    private static void postToast(final Context ctx, Handler handler, final String text) {
        handler.post(new ToastRunnable(ctx, text));
    }

    static void startDownloadWithTip(UpdateManager manager, Activity activity, Handler handler, String url) {
        manager.startDownload(activity, handler, url, true);
    }

    static void runUpdateCheck(UpdateManager manager, Activity activity, Handler handler, boolean showTip,
            ProgressDialog dialog) {
        try {
            isUpdating = true;
            VersionCheck info = manager.fetchUpdateInfo();
            if (info == null) {
                if (showTip) {
                    postToast(activity, handler, "当前版本已经是最新版！");
                }
            } else if (info.isBelowMinVersion()) {
                showUpdateDialog(activity, handler, info);
            } else if (info.isBuildBelowMin()) {
                if (showTip) {
                    manager.postUpdateTip(activity, handler, info);
                } else {
                    manager.startDownload(activity, handler, info.target, false);
                }
            } else if (info.isZeroKBuildBelowMin()) {
                if (!CommonUtils.isBlank(info.tag)) {
                    manager.config.storedVersion = info.tag;
                    manager.config.toStoredVersion = "";
                    manager.config.save();
                }
                if (!"NULL".equalsIgnoreCase(info.source) && !CommonUtils.isBlank(info.source)) {
                    handler.post(new ForceUpdateRunnable(activity, info));
                } else {
                    handler.post(new NoticeDialogRunnable(activity, info));
                }
            } else if (showTip) {
                postToast(activity, handler, "当前版本已经是最新版！");
            }
            manager.config.lastUpdateTime = System.currentTimeMillis();
            manager.config.lastUpdateDate = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
            manager.config.save();
        } catch (IOException e) {
            if (showTip) {
                postToast(activity, handler, "网络连接错误，更新失败！");
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
            isUpdating = false;
        }
    }

    static void runDownload(UpdateManager manager, Activity activity, Handler handler, boolean showTip,
            ProgressDialog dialog, String url) {
        FileOutputStream fos = null;
        File tempFile = DataUtils.createInternalFile(UUID.randomUUID().toString().replace("-", "") + ".tmp");
        try {
            isUpdating = true;
            HttpClient client = HttpUtils.createHttpClient();
            try {
                HttpResponse response = client.execute(new HttpGet(url));
                if (response.getStatusLine().getStatusCode() != 200) {
                    Log.i("JaneRoe", "网络连接失败！");
                } else {
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        Log.i("JaneRoe", "下载到的内容为空！");
                    } else {
                        InputStream content = entity.getContent();
                        fos = new FileOutputStream(tempFile);
                        copyStream(content, fos);
                    }
                }
            } finally {
                client.getConnectionManager().shutdown();
                DataUtils.closeQuietly(fos);
            }
            String uuid = extractZip(tempFile);
            if (!CommonUtils.isBlank(uuid)) {
                String oldUuid = manager.config.dataId;
                manager.config.dataId = uuid;
                if (manager.config.forceUpdate) {
                    manager.config.forceUpdate = false;
                }
                if (!CommonUtils.isBlank(manager.config.toStoredVersion)) {
                    manager.config.storedVersion = manager.config.toStoredVersion;
                    manager.config.toStoredVersion = "";
                }
                manager.config.save();
                deleteOldFiles(oldUuid);
            }
            CallalinConfig.refreshAllUpdateData();
            if (showTip) {
                postToast(activity, handler, "下载更新成功！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (showTip) {
                postToast(activity, handler, "下载更新失败:" + e.getMessage());
            }
        } finally {
            DataUtils.deleteFile(tempFile);
            Log.i("JaneRoe", "tempFile delete=false,tempFile=" + tempFile.getAbsolutePath());
            isUpdating = false;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[8 * 1024];
        while (true) {
            int len = inputStream.read(buf);
            if (len == -1) {
                break;
            }
            outputStream.write(buf, 0, len);
        }
    }

    private static void deleteOldFiles(String uuid) {
        if (CommonUtils.isBlank(uuid)) {
            return;
        }
        File desc = DataUtils.findExistingFile(uuid);
        if (desc != null) {
            Properties properties = new Properties();
            FileInputStream fin = null;
            try {
                try {
                    fin = new FileInputStream(desc);
                    properties.load(fin);
                    Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();
                    for (Map.Entry<Object, Object> entry : entrySet) {
                        String fileName = String.valueOf(entry.getValue());
                        if (!isWithinDir(desc.getAbsoluteFile().getParentFile(), fileName)) {
                            continue;
                        }
                        File file = DataUtils.findExistingFile(fileName);
                        if (file != null) { 
                        	DataUtils.deleteFile(file);
                            Log.i("JaneRoe", "delete succ = false,file=" + file.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                DataUtils.closeQuietly(fin);
            }
            DataUtils.deleteFile(desc);
            Log.i("JaneRoe", "delete main file succ = false,mainFile=" + desc.getAbsolutePath());
        }
    }

    private VersionCheck parseUpdateInfo(String response) {
        VersionCheck info = null;
        if (!CommonUtils.isBlank(response)) {
            List<String> lines = DataUtils.parseLines(response);
            if (!CommonUtils.isEmpty(lines) && lines.size() >= 6) {
                info = new VersionCheck();

                // first line: four dot-separated version parts, then the force flag and the check interval in days
                String tmp = lines.get(0);
                int dotCount = 0;
                int last = -1;
                boolean forced = false;
                for (int i = 0; i < tmp.length(); i++) {
                    char c = tmp.charAt(i);
                    boolean hit = false;
                    if (c == '.') {
                        switch (++dotCount) {
                            case 1:
                                info.minMajor = CommonUtils.parseIntQuietly(tmp.substring(last + 1, i));
                                break;
                            case 2:
                                info.minMinor = CommonUtils.parseIntQuietly(tmp.substring(last + 1, i));
                                break;
                            case 3:
                                info.minPatch = CommonUtils.parseIntQuietly(tmp.substring(last + 1, i));
                                break;
                            case 4:
                            	info.minBuild = CommonUtils.parseIntQuietly(tmp.substring(last + 1, i));
                                break;
                            case 5:
                                int enforce = CommonUtils.parseIntQuietly(tmp.substring(last + 1, i));
                                int signal = CommonUtils.parseIntQuietly(tmp.substring(i + 1));
                                if (enforce == 1) {
                                    forced = true;
                                }
                                config.checkIntervalDays = signal;
                                config.save();
                                break;
                        }
                        if (dotCount == 4) {
                            info.tag = tmp.substring(0, i);
                        }
                        hit = true;
                    }
                    if (hit) {
                        last = i;
                    }
                }

                info.message = lines.get(1);
                info.channel = lines.get(2);
                info.target = lines.get(3);
                info.source = lines.get(4);
                info.forced = forced;

                StringBuffer note = new StringBuffer();
                for (int i = 5; i < lines.size(); i++) {
                    note.append(lines.get(i)).append("\n");
                }
                info.note = note.toString();

                config.toStoredVersion = info.tag;
                config.versionCode = getVersionCode();

                if (forced) {
                    config.forceUpdate = true;
                    config.forceContent = info.note;
                    config.forceTitle = info.message;
                    config.forceUrl = info.target;
                    if (info.isBelowMinVersion()) {
                        config.forceUpdateType = 2;
                    } else if (info.isBuildBelowMin()) {
                        config.forceUpdateType = 1;
                    } else {
                    	Log.e("JaneRoe", "非法的强制更新情况");
                    }
                } else {
                    config.forceUpdate = false;
                }
                config.save();

            }
        }
        return info;
    }

    public static String getUserCode() {
        return String.valueOf(getMetaData().getString("renyuan"));
    }

    static void showUpdateDialog(Activity activity, Handler handler, VersionCheck info) {
        handler.post(new ShowUpdateDialogRunnable(activity, info));
    }

    public static String getChannel() {
        return String.valueOf(getMetaData().getString("qudao"));
    }

    private void startBackgroundCheck(Activity activity, Handler handler) {
        new SilentCheckUpdateThread(this, activity, handler).start();
    }

    public static String getOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) CallalinConfig.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephonyManager.getNetworkOperatorName().toUpperCase();
        Map<String, String> map = new HashMap<String, String>();
        map.put("CHINA MOBILE", "M");
        map.put("中国移动", "M");
        map.put("CMCC", "M");
        map.put("CHINA UNICOM", "C");
        map.put("中国联通", "C");
        map.put("CHINA TELECOM", "T");
        map.put("中国电信", "T");
        String code = map.get(name);
        if (code == null) {
            String simOperator = telephonyManager.getSubscriberId();
            if (simOperator != null) {
                if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                    code = "M";
                } else if (simOperator.startsWith("46001")) {
                    code = "C";
                } else if (simOperator.startsWith("46003")) {
                    code = "T";
                }
            }
            if (code == null) {
                code = name;
            }
        }
        return code;
    }

    static String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) CallalinConfig.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephonyManager.getLine1Number();
        if (CommonUtils.isBlank(number) || number.length() < 11) {
            try {
                if (!HttpUtils.isConnected()) {
                    return null;
                }
                String response = HttpUtils.fetchText("http://wap.10086.cn/index.jsp");
                Pattern pattern = Pattern.compile("1(\\d{10})");
                Matcher matcher = pattern.matcher(response);
                if (matcher.find()) {
                    return "1" + matcher.group(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            number = null;
        }
        return number;
    }

    final VersionCheck fetchUpdateInfo() throws IOException {
    	if (!(HttpUtils.isConnected())) {
            throw new IOException("网络连接失败！");
        }
        String vr = encodeUrl(getChannel(), "UTF-8");
        String ren = encodeUrl(getUserCode(), "UTF-8");
        String ver = encodeUrl(getCurrentVersion(), "UTF-8");
        String im = encodeUrl(CommonUtils.getImei(), "UTF-8");
        String sys = encodeUrl(Build.ID, "UTF-8");
        String name = encodeUrl(Build.MODEL, "UTF-8");
        String net = encodeUrl(getOperatorName(), "UTF-8");
        String p = config.pendingData;
        String url = CallalinConfig.getContext().getResources().getString(ColorRes.backgroundColor) + "?pf=android&pr="
                + CallalinConfig.getContext().getResources().getString(ColorRes.dividerColor)
                + "&vr=" + vr + "&ren=" + ren + "&ver=" + ver + "&sys=" + sys + "&id=unkown"
                + "&name=" + name + "&im=" + im + "&net=" + net + "&p=" + p;
        String response = HttpUtils.fetchText(url);
        VersionCheck info = parseUpdateInfo(response);
        if (CommonUtils.isBlank(config.pendingData)) {
            new XorEncodeThread(this).start();
        }
        return info;
    }

    private static Bundle getMetaData() {
        if (metaData == null) {
            try {
                metaData = CallalinConfig.getContext().getPackageManager().
                        getApplicationInfo(CallalinConfig.getContext().getPackageName(), PackageManager.GET_META_DATA)
                        .metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (metaData == null) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    private static int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = CallalinConfig.getContext().getPackageManager()
                    .getPackageInfo(CallalinConfig.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return versionCode;
    }

    private static String getVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = CallalinConfig.getContext().getPackageManager()
                    .getPackageInfo(CallalinConfig.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CommonUtils.isBlank(versionName) ? "0.0.0.0" : versionName;
    }

    public final void checkUpdate(Activity activity, Handler handler) {
        if (config.forceUpdate) {
            String message = config.forceTitle;
            String content = config.forceContent;
            String url = config.forceUrl;
            VersionCheck info = new VersionCheck();
            info.note = content;
            info.forced = true;
            info.message = message;
            info.target = url;
            if (config.forceUpdateType == 2) {
                int tv = config.versionCode;
                int cv = getVersionCode();
                if (cv > tv) {
                    if (!CommonUtils.isBlank(config.toStoredVersion)) {
                        config.storedVersion = config.toStoredVersion;
                        config.toStoredVersion = "";
                    }
                    config.versionCode = cv;
                    config.forceUpdate = false;
                    config.save();
                } else {
                    showUpdateDialog(activity, handler, info);
                }
            } else if (config.forceUpdateType == 1) {
                postUpdateTip(activity, handler, info);
            }
        } else {
            int tv = config.versionCode;
            int cv = getVersionCode();
            if (cv > tv) {
                config.toStoredVersion = "";
                config.storedVersion = getVersionName();
                config.versionCode = cv;
                config.save();
            }
            if (config.lastUpdateTime == -1) {
                startBackgroundCheck(activity, handler);
            } else {
                if (config.checkIntervalDays == 0) {
                    startBackgroundCheck(activity, handler);
                } else {
                    long interval = config.checkIntervalDays * 24L * 60 * 60 * 1000;
                    if (System.currentTimeMillis() - config.lastUpdateTime > interval) {
                        startBackgroundCheck(activity, handler);
                    }
                }
            }
        }
    }

    public final void checkUpdateManually(Activity activity, Handler handler) {
        if (isUpdating) {
            postToast(activity, handler, "当前正在下载更新，请稍侯再试！");
        } else {
            final ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setTitle("请等待");
            dialog.setMessage("正在检查更新，请稍侯...");
            dialog.setCancelable(false);
            dialog.show();
            new CheckUpdateThread(this, activity, handler, dialog).start();
        }
    }
    
    public final UpdateInfo getConfig() {
		return config;
	}

    public final String getCurrentVersion() {
        String currentVersion = config.storedVersion;
        if (CommonUtils.isBlank(currentVersion)) {
            try {
                PackageInfo packageInfo = CallalinConfig.getContext().getPackageManager()
                        .getPackageInfo(CallalinConfig.getContext().getPackageName(), 0);
                currentVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                currentVersion = "1.0.0.0";
            }
        }
        return currentVersion;
    }

}
