/*
 * Keeps one shared, lazily created cache of weather entries for one city, backed by a file in
 * internal storage. The constructor reads the list, then the update time, then the city, and save
 * writes them in the same order, so the two must change together. needsRefresh reports when the
 * cache is for another city, was never filled, or was not updated today. The restriction getters
 * pick entries dated today or tomorrow and split their comma-separated numbers, which Car uses for
 * its restriction checks.
 */
package cn.callalin.android.common.weather;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class WeatherInfoManager {
    private static WeatherInfoManager instance = null;
    private String city;
    private List<WeatherInfo> weatherInfos;
    private Date updateTime;

    // Restores the cached weather list, its update time and city.
    @SuppressWarnings("unchecked")
    WeatherInfoManager() {
        // Setting city first means a failed read still leaves a non-null city.
        city = "";
        File file = DataUtils.createInternalFile("WeatherInfoManagerV4.dat");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            weatherInfos = (List<WeatherInfo>) ois.readUnshared();
            updateTime = (Date) ois.readUnshared();
            city = ois.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(fis);
        }
        // A missing or unreadable file still yields an empty list.
        if (weatherInfos == null) {
            weatherInfos = new ArrayList<WeatherInfo>();
        }
    }

    /**
     * Creation is synchronized so only one instance is made, and the file is read on the thread of
     * the first caller.
     */
    public static synchronized WeatherInfoManager getInstance() {
        if (instance == null) {
            instance = new WeatherInfoManager();
        }
        return instance;
    }

    public final void save(List<WeatherInfo> weatherInfos, String city) {
        // The fields are updated before the write, so memory holds the new data even if writing
        // fails. The caller's list is kept by reference, not copied.
        this.weatherInfos = weatherInfos;
        this.updateTime = new Date();
        this.city = city;
        File file = DataUtils.createInternalFile("WeatherInfoManagerV4.dat");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeUnshared(this.weatherInfos);
            os.writeUnshared(this.updateTime);
            os.writeUTF(this.city);
            // ObjectOutputStream buffers its data, so the flush is needed to push it into fos
            // before closeQuietly closes the file.
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(fos);
        }
    }

    /**
     * Returns true if the current city differs from the cached one, no update time exists, or the
     * update was on an earlier day. For example, a cache saved yesterday for the same city gives
     * true.
     */
    public final boolean needsRefresh() {
        return !CommonUtils.isEqual(CallalinConfig.getCurrentCity(), city) || updateTime == null
                || !CommonUtils.isSameDay(updateTime, new Date());
    }

    public final List<String> getTodayRestrictNumbers() {
        List<String> lst = new ArrayList<String>();
        Date day = new Date();
        if (weatherInfos != null) {
            for (WeatherInfo item : weatherInfos) {
                if (CommonUtils.isSameDay(item.getCurrentDate(), day)
                        && !CommonUtils.isBlank(item.getRestrictNumber())) {
                    // "1,6" gives "1" and "6". Spaces are kept, so "1, 6" gives " 6", which would
                    // not match Car's "6". Several entries for the same day are all added, and
                    // duplicates can occur.
                    String[] ss = item.getRestrictNumber().split(",");
                    for (String n : ss) {
                        lst.add(n);
                    }
                }
            }
        }
        return lst;
    }

    public final List<String> getTomorrowRestrictNumbers() {
        List<String> lst = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        // Tomorrow is the current time plus one calendar day, and only the day is compared.
        calendar.add(Calendar.DATE, 1);
        if (weatherInfos != null) {
            for (WeatherInfo item : weatherInfos) {
                if (CommonUtils.isSameDay(item.getCurrentDate(), calendar.getTime())
                        && !CommonUtils.isBlank(item.getRestrictNumber())) {
                    String[] ss = item.getRestrictNumber().split(",");
                    for (String n : ss) {
                        lst.add(n);
                    }
                }
            }
        }
        return lst;
    }

    public final String getCity() {
        return city;
    }

    public final Date getUpdateTime() {
        return updateTime;
    }

    public final List<WeatherInfo> getWeatherInfos() {
        // A copy is returned, so callers cannot change the cached list through it.
        return new ArrayList<WeatherInfo>(weatherInfos);
    }
}
