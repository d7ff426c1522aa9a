/*
 * Fetches fuel prices and a weather forecast for a city over HTTP and turns the text or JSON
 * replies into OilPrice and WeatherInfo objects. The city is URL-encoded as UTF-8 into the query
 * string, and each method makes one HttpUtils.getContent call with no retry.
 */
package cn.callalin.android.common.utils;

import cn.callalin.android.common.store.OilPrice;
import cn.callalin.android.common.store.WeatherInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OilWeatherApi {
    static {
        // If the library cannot be loaded, class initialization fails and neither method can be
        // used.
        System.loadLibrary("ConnUtils");
    }

    /**
     * 抓取油价,returns null if nothing fetched.
     */
    public static final OilPrice fetchOilPrice(String city) throws UnsupportedEncodingException {
        String oilstr = HttpUtils.getContent(MessageFormat.format("http://api.carservice.example/oil.ashx?city={0}",
                URLEncoder.encode(city, "UTF-8")));
        // Stays null when the reply is blank or has fewer than the six lines read below.
        OilPrice price = null;
        if (!CommonUtils.isBlank(oilstr)) {
            // Carriage returns are dropped so that replies with CRLF or LF endings split into the
            // same lines.
            oilstr = oilstr.replace("\r", "");
            String[] attrs = oilstr.split("[\\n]");
            if (attrs.length < 6) {
                return null;
            }
            price = new OilPrice();
            price.setCity(city);
            price.setCreateTime(new Date());
            // Each price line loses a four-character prefix, and a value of 0 is shown as "--".
            // For example, a line whose text from the fifth character on is 0 becomes --, while
            // 7.35 stays 7.35. A line shorter than four characters throws
            // StringIndexOutOfBoundsException.
            price.setPrice90("0".equals(attrs[2].substring(4)) ? "--" : attrs[2].substring(4));
            price.setPrice93("0".equals(attrs[3].substring(4)) ? "--" : attrs[3].substring(4));
            price.setPrice97("0".equals(attrs[4].substring(4)) ? "--" : attrs[4].substring(4));
            price.setPrice00("0".equals(attrs[5].substring(4)) ? "--" : attrs[5].substring(4));
        }
        return price;
    }

    public static final List fetchWeather(String city) throws UnsupportedEncodingException, JSONException {
        List<WeatherInfo> list = new ArrayList<WeatherInfo>();
        String str = HttpUtils.getContent(MessageFormat.format(
                "http://api.carservice.example/weather.ashx?city={0}", URLEncoder.encode(
                city, "UTF-8")));
        // A reply that is not a JSON array throws JSONException to the caller.
        JSONArray array = new JSONArray(str);
        for (int i = 0; i < array.length(); i++) {
            JSONObject j = array.getJSONObject(i);
            String aCity = j.getString("City");// 城市
            String aDay = j.getString("Day");// 日期
            String aDetail = j.getString("Detail");// 天气说明
            String aWind = j.getString("Wind");// 风向
            String aDegree = j.getString("Degree");// 温度
            String aXicheLevel = j.getString("XiCheLevel");// 洗车指数
            String aXicheDetail = j.getString("XiCheDetail");// 洗车指数详情
            String aXianXing = j.getString("XianXing");// 限行尾号
            String aNote = j.getString("Note");// 天干地支、农历、下个节日

            // Limit -1 keeps trailing empty fields, so "a|b|" still gives three parts; a note with
            // fewer than two bars throws ArrayIndexOutOfBoundsException below.
            String[] notes = aNote.split("\\|", -1);
            WeatherInfo info = new WeatherInfo();
            info.setCity(aCity);
            info.setDate(aDay);
            info.setDegree(aDegree);
            info.setDetail(aDetail);
            info.setWind(aWind);
            info.setXicheDetail(aXicheDetail);
            info.setXicheLevel(aXicheLevel);
            info.setRestrictNumber(aXianXing);
            info.setGanzhiDate(notes[0]);
            info.setLunarDate(notes[1]);
            info.setNextFestival(notes[2]);
            list.add(info);
        }
        //过滤掉不需要的天气
        List<WeatherInfo> weathers = new ArrayList<WeatherInfo>();
        Date now = new Date();
        // Entries are kept from the first one dated today onward; for yesterday, today and
        // tomorrow the result is today and tomorrow.
        boolean start = false;
        for (WeatherInfo t : list) {
            if (CommonUtils.isSameDay(now, t.getCurrentDate())) {
                start = true;
            }
            if (start) {
                weathers.add(t);
            }
        }
        // If no entry is dated today, the whole unfiltered list is returned.
        return weathers.isEmpty() ? list : weathers;
    }
}
