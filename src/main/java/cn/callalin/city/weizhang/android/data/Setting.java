/*
 * Holds user settings: the current city, the feedback title and content, and a first-run flag.
 * They are loaded on construction from the private SharedPreferences file setting.db and written
 * back by save. Changes made through the setters stay in memory until save is called.
 */
package cn.callalin.city.weizhang.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CityManager;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.util.AppUtils;

import java.io.Serializable;

/**
 * 系统配置类
 * */
public class Setting implements CityManager,Serializable {

	private String currentCity = "";

	private String feedBackTitle = "";

	private String feedBackContent = "";

	private boolean first=true;
	
	Setting() {
		Context context = MyApplication.getInstance();
		SharedPreferences pref = context.getSharedPreferences("setting.db", Context.MODE_PRIVATE);
		// A stored city that is blank is replaced by the city name from resources, the same value
		// used when no city has been stored.
		currentCity = pref.getString("currentCity", AppUtils.getCityName());
		feedBackTitle = pref.getString("feedBackTitle", "");
		feedBackContent = pref.getString("feedBackContent", "");
		first=pref.getBoolean("first", true);
		if (CommonUtils.isBlank(currentCity)) {
			currentCity = AppUtils.getCityName();
		}
	}

	/**
	 * @return 获取设置中的城市
	 */
	@Override
	public final String getCity() {
		return currentCity;
	}

	/**
	 * @param city 当前城市
	 */
	@Override
	public final void setCity(String city) {
		this.currentCity = city;
	}
	
	/**
	 * 保存设置内容
	 * @return 是否保存成功
	 * */
	public final boolean save() {
		Context context = MyApplication.getInstance();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"setting.db", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("currentCity", currentCity);
		editor.putString("feedBackTitle", feedBackTitle);
		editor.putString("feedBackContent", feedBackContent);
		editor.putBoolean("first", first);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * 是否应用首次运行
	 */
	public final boolean isFirstRun() {
		return first;
	}

	/**
	 * Changes memory only; save must be called to keep the flag across restarts.
	 */
	public final void clearFirstRun() {
		this.first = false;
	}
}
