/*
 * Maps a weather description to an icon asset path. It uses a name-to-id table read once from
 * data/weather/name2id.txt and prefers a night variant from 19:00 to 06:59.
 */
package cn.callalin.city.weizhang.android.util;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取天气图标
 */
public final class WeatherIconResolver {

	/**
	 * Tries each suffix of the detail, from the whole string down to its last character. At night
	 * the name prefixed with 晚_ is tried first and is returned at once if found. Otherwise the
	 * plain icon of the latest matching suffix is kept. An empty detail, or no match at all, gives
	 * the default icon.
	 */
	public static String getWeatherIcon(WeatherInfo info) {
		/* 找不到匹配时使用的默认天气图标 */
		final String defaultIcon = "data/weather/9.png";

		String detail = info.getDetail();
		String resultIcon = null;
		for (int currentIndex = 0; currentIndex < detail.length(); ++currentIndex) {
			String currentName = detail.substring(currentIndex);
			String currentIcon = lookupIcon(currentName);
			if (currentIcon == null) {
				currentIcon = resultIcon;
			}
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			// In the daytime calibratedName equals currentName, so the first plain match is
			// returned at once.
			boolean night = hour >= 19 || hour <= 6;
			String calibratedName = night ? "晚_" + currentName : currentName;
			// 与当前时段相符的图标优先，否则保留最近一次找到的普通图标
			String calibratedIcon = lookupIcon(calibratedName);
			if (calibratedIcon != null) {
				return calibratedIcon;
			}
			resultIcon = currentIcon;
		}
		if (resultIcon == null) {
			resultIcon = defaultIcon;
		}
		return resultIcon;
	}

	private static Map iconCache;

	/**
	 * Builds the table on the first call. Each line name:id maps name to data/weather/id.png, and
	 * a later duplicate name overwrites an earlier one.
	 */
	private static String lookupIcon(String name) {
		if (iconCache == null) {
			iconCache = new HashMap();
			List lines = DataUtils.readConfigLines("data/weather/name2id.txt");
			for (Object lineObj : lines) {
				String line = (String) lineObj;
				String[] parts = line.split(":");
				String icon = "data/weather/" + parts[1] + ".png";
				iconCache.put(parts[0], icon);
			}
		}
		for (Object entryObj : iconCache.entrySet()) {
			Map.Entry entry = (Map.Entry) entryObj;
			if (CommonUtils.isEqual(name, entry.getKey())) {
				return (String) entry.getValue();
			}
		}
		return null;
	}

	public static boolean isBeijing() {
		return CommonUtils.isEqual(MyApplication.getInstance().getSetting().getCity(), "北京");
	}

}
