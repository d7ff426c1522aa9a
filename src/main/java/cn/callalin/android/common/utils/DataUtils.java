/*
 * Turns bundled or downloaded text tables into lists for the car and weather screens, saves failed
 * requests, and reads per-city office rows from a bundled database. Config text goes through
 * openConfigStream, which prefers a downloaded copy found by findExistingFile over the asset of
 * the same name, then readStream, then parseLines; the brand parsers build WeizhangRecord entries
 * from those lines. Failed requests live as one delimited string per key in a private preferences
 * file, and saveRecord, loadFailNumbers and removeRecord each read and rewrite that string in
 * full. Most I/O failures are printed and turned into empty or null results rather than thrown.
 */
package cn.callalin.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.callalin.android.common.activity.DaiJiaMain;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.weizhang.model.CarDetail;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.cityrule.CityRule;
import cn.callalin.sdk.weizhang.data.CityGroup;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for bundled config text, car brand and type tables, saved failed requests and
 * per-city office records. Built lists are kept in static fields until clearBuiltData, so every
 * caller shares the same list instances.
 */
public final class DataUtils {

    public enum UpdateKey {

        WEIZHANG_VALIDATE_INFO_DAT,

        WEIZHANG_CITIES_DAT,

        /**
         * 天气城市数据
         */
        WEATHER_CITIES_DAT,

        /**
         * 设置
         */
        SETTINGS;
    }

    public static List dataList;

    /**
     * Brand entries built by getBrandList from brand_name.txt; null until the first call and again
     * after clearBuiltData.
     */
    private static List brandList;

    /**
     * Maps a brand name to the list getBrandTypes built for it; the entry is stored before
     * parsing, so a brand with no section keeps an empty list until clearBuiltData.
     */
    private static Map brandTypeCache = new HashMap();

    /**
     * 交管局缓存
     */
    private static Map jiaoGuanJuCache = new HashMap();

    /**
     * Maps a lowercased brand name to its asset image path, read from brand_name2id.txt and reset
     * along with the brand list.
     */
    private static Map<String, String> brandImageMap;

    /**
     * Maps a lowercased type name to its asset image path, read from brand_type2id.txt and filled
     * lazily by getTypeImageMap.
     */
    private static Map<String, String> typeImageMap;

    /**
     * Decodes the whole stream in 1024-char chunks without closing it, so the caller closes it.
     * Any exception, including a null stream or an unknown charset, is printed, and whatever was
     * read so far is returned, which is an empty string at worst.
     */
    public static String readStream(InputStream is, String charset) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(is, charset));

            char[] buff = new char[1024];
            int l;
            while ((l = br.read(buff)) != -1) {
                sb.append(buff, 0, l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();

    }

    public static Drawable loadBitmapDrawable(String absolutePath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(absolutePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Setting all three densities to the default makes the decoder skip density scaling,
            // so the bitmap keeps the file's pixel size. On failure null is returned, and the
            // stream is closed either way.
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
            options.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            return new BitmapDrawable(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return null;
    }

    // 将文件中的内容和密钥进行异或运算(encrypt，decrypt)
    private static String xorWithKey(String key, byte[] contentBytes) throws UnsupportedEncodingException {
        // Null or empty input yields an empty string before the key is used.
        if (contentBytes == null || contentBytes.length == 0) {
            return "";
        }
        byte[] keyBuff = key.getBytes("utf8");

        // Each byte is XORed in place with the key byte at i modulo the key length, so the
        // caller's array is overwritten; with a 3-byte key, byte 4 uses key byte 1.
        for (int i = 0; i < contentBytes.length; i++) {
            contentBytes[i] = (byte) (contentBytes[i] ^ keyBuff[i % keyBuff.length]);
        }
        // The XORed bytes are read as UTF-8, so sequences that are not valid UTF-8 become
        // replacement characters.
        return new String(contentBytes, "utf8");
    }

    /**
     * Builds the list once and returns the same instance until clearBuiltData. brand_name.txt is
     * read as groups: a line that is a single letter A to Z starts a group, and each later line of
     * any other length becomes an entry with that letter. Lines before the first letter, and
     * single characters outside A to Z, are dropped.
     */
    public static List getBrandList() {
        if (brandList == null) {
            // 图片映射
            if (brandImageMap == null) {
                brandImageMap = new HashMap();
                List<String> brandIds = readConfigLines("data/car/brand_name2id.txt");
                for (String line : brandIds) {
                    // Each line is name:id; for "abc:12" the key is "abc" and the path is
                    // data/car/brand_images/12.jpg.
                    String[] array = line.split(":");
                    brandImageMap.put(array[0].toLowerCase(), "data/car/brand_images/" + array[1] + ".jpg");
                }
            }
            // 品牌及类型
            List<String> brandLines = readConfigLines("data/car/brand_name.txt");
            brandList = new ArrayList();
            String carType = null;
            WeizhangRecord bean;
            for (String line : brandLines) {
                String brand = line.trim();
                if (brand.length() == 1) {
                    char c = brand.charAt(0);
                    if (c >= 'A' && c <= 'Z') {
                        carType = brand;
                    }
                } else {
                    if (carType != null) {
                        // The record fields are reused: done is true, carNumber holds the brand
                        // image path (null when the map lacks the name), carType holds the group
                        // letter, and errorInfo holds the brand name as written.
                        bean = new WeizhangRecord();
                        bean.setDone(true);
                        bean.setCarNumber(brandImageMap.get(brand.toLowerCase()));
                        bean.setCarType(carType);
                        bean.setErrorInfo(brand);
                        brandList.add(bean);
                    }
                }
            }
        }
        return brandList;
    }

    /**
     * Loaded once and shared across brands; lines are name:id with both halves trimmed, so " Abc :
     * 7 " maps "abc" to data/car/type_images/7.jpg.
     */
    private static Map<String, String> getTypeImageMap() {
        if (typeImageMap == null) {
            typeImageMap = new HashMap();
            List<String> brandIds = readConfigLines("data/car/brand_type2id.txt");
            for (String line : brandIds) {
                String[] array = line.split(":");
                typeImageMap.put(array[0].trim().toLowerCase(), "data/car/type_images/" + array[1].trim() + ".jpg");
            }
        }
        return typeImageMap;
    }

    /**
     * Returns the cached list for brand; otherwise it scans brand_type.txt for the section headed
     * [brand], parses that section's lines into records and caches the result. Lines before the
     * matching header are ignored, and the scan stops at the next header.
     */
    public static List getBrandTypes(String brand) {
        List resultList = (List) brandTypeCache.get(brand);
        if (resultList == null) {
            resultList = new ArrayList();
            // Caching before the scan means a repeat call returns this same list even if the scan
            // ends early.
            brandTypeCache.put(brand, resultList);
            // 品牌及类型
            List brandLines = readConfigLines("data/car/brand_type.txt");
            // 图片映射
            Map<String, String> imageMap = getTypeImageMap();

            boolean addFlag = false;
            String carType = brand;
            String line;
            for (Iterator iterator = brandLines.iterator(); iterator.hasNext(); ) {
                line = ((String) iterator.next()).trim();

                if (line.startsWith("[") && line.endsWith("]")) {
                    // Only the first section whose header text equals brand is used; any other
                    // header matters only after a match, where it ends the scan.
                    if (CommonUtils.isEqual(line.substring(1, line.length() - 1), brand)) {
                        addFlag = true;
                        continue;
                    } else {
                        if (addFlag) {
                            break;
                        }
                    }
                } else {
                    if (addFlag && line.length() > 0) {
                        // A line ending in ":-" names a subgroup, and carType takes the text
                        // before it for the entries that follow; until such a line appears,
                        // carType is the brand itself.
                        if (line.endsWith(":-")) {
                            carType = line.substring(0, line.length() - 2);
                            continue;
                        }

                        WeizhangRecord bean = new WeizhangRecord();

                        int index = line.indexOf(":");
                        String carTypeText = null;
                        // A colon that is not the last character means displacements and items
                        // follow it, and the entry gets done true; a trailing colon means a bare
                        // type with done false.
                        if (index != line.length() - 1) {
                            // 指定了查询的项目
                            carTypeText = line.substring(0, index);
                            bean.setDone(true);
                            List weizhangList = new ArrayList();
                            // 冒号之后的内容，从后往前逐段解析
                            String content = line.substring(index + 1);
                            // The content is walked from its end. Each pass finds the last "排量=,"
                            // marker at or before end, takes the text between the comma before it
                            // and the marker as the displacement, and splits the text after the
                            // four-character marker, up to end, on commas. For
                            // "1.6排量=,a,b,2.0排量=,c" the first pass gives 2.0 with c and the second
                            // gives 1.6 with a and b, so groups are stored in reverse file order.
                            int end = content.length() - 1;
                            int start = content.lastIndexOf("排量=,", end);
                            while (start >= 0) {
                                int cc = content.lastIndexOf(',', start - 1);
                                String carCC = content.substring(cc + 1, start);

                                String[] array = content.substring(start + 4, end + 1).split(",");
                                WeizhangRecord inbean;
                                for (String weizhang : array) {
                                    inbean = new WeizhangRecord();
                                    inbean.setDone(false);
                                    inbean.setCarType(carCC);
                                    inbean.setErrorInfo(weizhang);
                                    weizhangList.add(inbean);
                                }
                                // Moving end to just before that comma keeps the next search
                                // within the earlier text; once cc is -1, end becomes negative and
                                // the search finds nothing.
                                end = cc - 1;
                                start = content.lastIndexOf("排量=,", end);
                            }
                            bean.setWeizhangList(weizhangList);
                        } else {
                            // 没有指定的查询
                            carTypeText = line.substring(0, line.length() - 1);
                            bean.setDone(false);
                        }

                        // The type's own image is preferred, with the brand image as fallback, and
                        // the chosen path is also copied into each nested item.
                        String key = carTypeText.trim().toLowerCase();
                        String imagePath = imageMap.get(key);
                        if (imagePath == null) {
                            imagePath = imageMap.get(brand.trim().toLowerCase());
                        }

                        if (bean.getWeizhangList() != null) {
                            for (Object o : bean.getWeizhangList()) {
                                ((WeizhangRecord) o).setCarNumber(imagePath);
                            }
                        }

                        bean.setCarNumber(imagePath);
                        // carType gets the current subgroup name or the brand, and errorInfo gets
                        // the type name.
                        bean.setCarType(carType);
                        bean.setErrorInfo(carTypeText);
                        resultList.add(bean);
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * 载入失败的违章号码
     */
    public static List<CallRequest> loadFailNumbers(DaiJiaMain.PreferencesKey preferencesKey) {
        List<CallRequest> results = new ArrayList<CallRequest>();
        String oldData = CallalinConfig.getContext().getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE)
                .getString(preferencesKey.getValue(), "");
        Log.i("info", "read content: " + oldData);
        if (CommonUtils.isNotBlank(oldData.trim())) {
            // Records are joined by ★, and each one splits on ☆ into the two fields that
            // createWithId receives along with the key value; a blank stored string gives an empty
            // list.
            String[] items = oldData.split("★");
            for (String item : items) {
                String[] contents = item.split("☆");
                CallRequest request = CallRequest.createWithId(preferencesKey.getValue(), contents[0], contents[1]);
                results.add(request);
            }
        }
        return results;
    }

    public static void saveRecord(CallRequest request, DaiJiaMain.PreferencesKey preferencesKey) {
        String oldData = CallalinConfig.getContext().getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE)
                .getString(preferencesKey.getValue(), "");
        Log.i("info", "oldData: " + oldData);
        // The request's text is stored alone when nothing is saved yet, and otherwise appended
        // after a ★ separator; the whole string is then written back.
        if (CommonUtils.isBlank(oldData)) {
            saveContent(request.toString(), preferencesKey);
        } else {
            saveContent(oldData + "★" + request.toString(), preferencesKey);
        }
    }

    /**
     * 找出已经存在的后台文件备份
     */
    public static File findExistingFile(String fileName) {
        // Blank names return null before any storage is checked.
        if (CommonUtils.isBlank(fileName))
            return null;

        File file = null;
        // 先到外部存储查找
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data/" + CallalinConfig.getContext().getPackageName() + "/files/" + fileName);
            if (file.exists()) {
                return file;
            }
            file = null;
        }
        // 外部没找到，则到应用数据目录查找
        if (file == null) {
            file = CallalinConfig.getContext().getFileStreamPath(fileName);
            if (file != null && file.exists()) {
                return file;
            }
            file = null;
        }
        // Reaching this line means neither location held the file, so null is returned.
        return file;
    }

    /**
     * 创建内部存储中的文件
     */
    public static File createInternalFile(String fileName) {
        // Creates the parent folders and an empty file. createNewFile leaves an existing file as
        // it is, and on failure the error is printed and the File is still returned.
        File file = CallalinConfig.getContext().getFileStreamPath(fileName);
        if (file != null) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Works like createInternalFile, except that the external app folder is used while storage is
     * mounted and the private files directory otherwise.
     */
    public static File createStorageFile(String fileName) {
        File file = null;
        // 创建外部存储中的文件
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data/" + CallalinConfig.getContext().getPackageName() + "/files/" + fileName);
        } else {
            file = CallalinConfig.getContext().getFileStreamPath(fileName);
        }

        if (file != null) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Overwrites the whole string for the key; commit writes synchronously and its result is
     * ignored.
     */
    private static void saveContent(String newData, DaiJiaMain.PreferencesKey preferencesKey) {
        Log.i("info", "save content: " + newData);
        SharedPreferences.Editor editor = CallalinConfig.getContext()
                .getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE).edit();
        editor.putString(preferencesKey.getValue(), newData);
        editor.commit();
    }

    /**
     * Returns true only when the file was deleted now. If delete fails, the file is marked for
     * deletion at VM exit and false is returned, as it also is for null or an exception.
     */
    public static boolean deleteFile(File file) {
        try {
            if (file == null) {
                return false;
            }

            if (!file.delete()) {
                file.deleteOnExit();
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rebuilds the stored string from the loaded records without every record whose id equals the
     * request's id, so duplicate entries are removed together.
     */
    public static void removeRecord(CallRequest request, DaiJiaMain.PreferencesKey preferencesKey) {
        List<CallRequest> requests = loadFailNumbers(preferencesKey);
        String idOfRequery = request.getId();

        List<CallRequest> toBeRemoved = new ArrayList<CallRequest>();

        for (CallRequest callRequest : requests) {
            if (idOfRequery.equals(callRequest.getId())) {
                toBeRemoved.add(callRequest);
            }
        }

        requests.removeAll(toBeRemoved);

        if (!CommonUtils.isEmpty(requests)) {
            StringBuilder sb = new StringBuilder();
            for (CallRequest r : requests) {
                sb.append(r.toString());
                sb.append("★");
            }
            // Drops the trailing ★ added after the last record.
            sb.deleteCharAt(sb.length() - 1);
            saveContent(sb.toString(), preferencesKey);
            Log.i("info", "after delete: " + sb.toString());
        } else {
            // An empty string is stored when nothing remains, and loadFailNumbers reads that as no
            // records.
            saveContent("", preferencesKey);
        }
    }

    public static CityRule getCityRule(String city) {
        return WZManager.getInstance().getCityRule(city);
    }

    public static List getCityList() {
        return WZManager.getInstance().loadCityList();
    }

    /**
     * Parses city_of_weather.txt from the class loader on each call, with no caching. Each line is
     * group:city,city,...; a group that lists a single city gets an empty item list, because
     * cities are added only when there are at least two.
     */
    public static List getWeatherCities() {
        List resultList = new ArrayList();
        List lines = parseLines(readResourceText("city_of_weather.txt"));
        for (Object line : lines) {
            String[] array = ((String) line).split(":");
            String name = array[0];
            String[] items = array[1].split(",");

            CityGroup bean = new CityGroup();
            bean.setName(name);

            List subList = new ArrayList();
            if (items.length > 1) {
                for (String city : items) {
                    subList.add(city);
                }
            }
            bean.setItems(subList);

            resultList.add(bean);
        }
        return resultList;
    }

    /**
     * Reads the offices for city from the bundled jiaoguanju.db once and caches the list,
     * including empty or failed reads; clearBuiltData does not clear this cache.
     */
    public static List getJiaoGuanJuList(String city) {
        List resultList = (List) jiaoGuanJuCache.get(city);
        if (resultList == null) {
            resultList = new ArrayList();
            jiaoGuanJuCache.put(city, resultList);
            // 打开文件
            SQLiteDatabase db = new QuestionDbOpener("data/jiaoguanju/jiaoguanju.db").openDatabase();
            Cursor c = null;
            try {
                // 查询交管局

                c = db.rawQuery("select j_name,j_address,j_phone from jiaoguanju where city=?", new String[]{city});
                while (c.moveToNext()) {

                    // The CarDetail fields are reused: carNumber holds the name, engineNumber the
                    // decoded address, color the full decoded phone text, and frameNumber a
                    // dialable form of that phone text.
                    CarDetail car = new CarDetail();
                    car.setCarNumber(c.getString(0));
                    car.setEngineNumber(xorWithKey("_datakey.example_", c.getBlob(1)));
                    String phone = xorWithKey("_datakey.example_", c.getBlob(2));
                    car.setColor(phone);

                    // The dialable form keeps the text before the first slash, drops dashes and
                    // turns 分机： into P, so "12-34分机：5/67" becomes "1234P5".
                    int index = phone.indexOf("/");
                    if (index != -1) {
                        phone = phone.substring(0, index);
                    }
                    phone = phone.replace("-", "");
                    // 分机号以 P 表示
                    phone = phone.replace("分机：", "P");

                    car.setFrameNumber(phone);
                    resultList.add(car);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();

                }
                // The database is closed even when the query throws.
                db.close();
            }
        }
        return resultList;

    }

    /**
     * 读取文本资源
     */
    private static String readResourceText(String resName) {
        // Reads through the thread's context class loader; a missing resource reaches readStream
        // as null and comes back as an empty string.
        InputStream is = null;
        String text = null;
        try {
            is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resName);
            text = DataUtils.readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(is);
        }

        return text;
    }

    /**
     * 将多行文本读取为列表
     */
    public static final List parseLines(String str) {
        // readLine strips line endings; a null argument is caught inside and gives an empty list.
        List lines = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(str));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    /**
     * 读取文本资源
     */
    public static final String readAssetText(String resName) {
        // Reads straight from the APK assets, without looking for a downloaded copy; returns null
        // if the asset cannot be opened.
        InputStream is = null;
        String text = null;
        try {
            is = CallalinConfig.getContext().getAssets().open(resName);
            text = DataUtils.readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(is);
        }

        return text;
    }

    /**
     * 从资源文件中读取为字符行
     */
    public static final List readConfigLines(String resName) {
        // Returns an immutable empty list when the text is null or blank, so callers must not add
        // to the result.
        String text = readConfigText(resName);
        if (!CommonUtils.isBlank(text)) {
            return parseLines(text);
        } else {
            return Collections.emptyList();
        }
    }

    private static String readConfigText(String resName) {
        InputStream is = null;
        String text = null;
        try {
            is = openConfigStream(resName);
            text = DataUtils.readStream(is, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(is);
        }

        return text;
    }

    /**
     * 打开config中读取的输入流，优先使用后台下载的配置
     */
    private static InputStream openConfigStream(String resName) {
        // 查看是否有下载好的文件
        File file = findExistingFile(UpdateManager.getInstance().getConfig().getDataFile(resName));
        // Returns null when neither the downloaded file nor the asset opens; readStream then
        // yields an empty string, and readConfigLines an empty list.
        InputStream is = null;
        try {
            if (file != null) {
                is = new FileInputStream(file);
            } else {
                is = CallalinConfig.getContext().getAssets().open(resName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Drops the lists built from the config files, so the next read parses them again.
     */
    public static void clearBuiltData() {
        brandList = null;
        // Resetting the image map as well makes getBrandList reload the name-to-image mapping
        // along with the brand list.
        brandImageMap = null;
        typeImageMap = null;
        brandTypeCache.clear();
    }

    /**
     * Copies in 8 KB blocks until end of stream; neither stream is closed or flushed here.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Close failures are logged at warn level and never thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ex) {
            Log.w("DevUser", null, ex);
        }
    }

}
