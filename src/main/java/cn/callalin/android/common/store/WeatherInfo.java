/*
 * Holds one day's weather for one city as a serializable bean filled through its setters. Two
 * setters also derive fields: setDate parses the date into currentDate and builds timeTitle from
 * the city and a formatted weekday date, and setDegree pulls integer minimum and maximum
 * temperatures out of the degree text. Because the title starts from the city, setCity has to be
 * called before setDate. The rest of the fields are plain strings, passed through unchanged.
 */
package cn.callalin.android.common.store;

import cn.callalin.android.common.utils.CommonUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherInfo implements Serializable {

    /**
     * Instances are serialized, so changing this value makes previously stored objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 20120315L;

    /**
     * 城市
     */
    private String city;
    /**
     * 日期（yyyy-MM-dd）
     */
    private String date;
    /**
     * Parsed form of date, set only by setDate; holds the time of the setDate call when the text
     * could not be parsed.
     */
    private Date currentDate;
    /**
     * 日期标题（城市 + 日期）
     */
    private String timeTitle;
    /**
     * Set and returned unchanged; nothing in this class reads it.
     */
    private String whichDay;
    private String ganzhiDate;
    /**
     * 农历日期
     */
    private String lunarDate;
    private String nextFestival;
    /**
     * 最高温、最低温
     */
    private String degree;
    /**
     * 最高温、最低温
     */
    private int maxDegree;
    /**
     * Parsed from degree by setDegree; stays 0 until a matching degree string arrives.
     */
    private int minDegree;
    /**
     * 天气情况
     */
    private String detail;
    /**
     * 洗车指数
     */
    private String xicheLevel;
    /**
     * 洗车详细介绍
     */
    private String xicheDetail;
    /**
     * 限号
     */
    private String restrictNumber;
    /**
     * 风向、风速
     */
    private String wind;

    public String getCity() {
        return this.city;
    }

    public Date getCurrentDate() {
        return this.currentDate;
    }

    public String getDate() {
        return this.date;
    }

    public String getDegree() {
        return this.degree;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getGanzhiDate() {
        return this.ganzhiDate;
    }

    public String getLunarDate() {
        return this.lunarDate;
    }

    public int getMaxDegree() {
        return this.maxDegree;
    }

    public int getMinDegree() {
        return this.minDegree;
    }

    public String getNextFestival() {
        return this.nextFestival;
    }

    public String getRestrictNumber() {
        return this.restrictNumber;
    }

    public String getTimeTitle() {
        return this.timeTitle;
    }

    public String getWhichDay() {
        return this.whichDay;
    }

    public String getWind() {
        return this.wind;
    }

    /**
     * Maps the level codes "1" to "4" to fixed descriptive strings; any other value, including
     * null, yields "未知".
     */
    public String getXiCheLevelDesc() {
        if ("1".equals(this.xicheLevel)) {
            return "适宜洗车";
        }
        if ("2".equals(this.xicheLevel)) {
            return "较适宜洗车";
        }
        if ("3".equals(this.xicheLevel)) {
            return "较不宜洗车";
        }
        if ("4".equals(this.xicheLevel)) {
            return "不宜洗车";
        }
        return "未知";
    }

    public String getXicheDetail() {
        return this.xicheDetail;
    }

    public String getXicheLevel() {
        return this.xicheLevel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
        // Starts from the city, so a null city makes this constructor throw; setCity must run
        // first.
        StringBuilder builder = new StringBuilder(this.city);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Fallback value: if parsing fails, the title and currentDate use the moment of this call
        // instead of the given date.
        Date currentDate = new Date();
        try {
            currentDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pattern adds the weekday name, for example a city followed by "2012-03-15" and that
        // date's localized weekday.
        builder.append(" ").append(CommonUtils.formatDate(currentDate, "yyyy-MM-dd EEE"));
        this.currentDate = currentDate;
        this.timeTitle = builder.toString();
    }

    public void setDegree(String degree) {
        this.degree = degree;
        // Matches two optionally negative integers, each followed by ℃ and joined by "~"; for
        // "-3℃~5℃", group 1 is -3 and group 2 is 5.
        Pattern pattern = Pattern.compile("([-]{0,1}\\d+)℃~([-]{0,1}\\d+)℃");
        // The degree text must be non-null, because Pattern.matcher throws on null input.
        Matcher matcher = pattern.matcher(degree);
        // find() accepts the pair anywhere in the text; with no match, minDegree and maxDegree
        // keep their earlier values.
        if (matcher.find()) {
            this.minDegree = Integer.parseInt(matcher.group(1));
            this.maxDegree = Integer.parseInt(matcher.group(2));
        }
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGanzhiDate(String ganzhiDate) {
        this.ganzhiDate = ganzhiDate;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setNextFestival(String nextFestival) {
        this.nextFestival = nextFestival;
    }

    public void setRestrictNumber(String restrictNumber) {
        this.restrictNumber = restrictNumber;
    }

    public void setWhichDay(String whichDay) {
        this.whichDay = whichDay;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public void setXicheDetail(String xicheDetail) {
        this.xicheDetail = xicheDetail;
    }

    public void setXicheLevel(String xicheLevel) {
        this.xicheLevel = xicheLevel;
    }

}
