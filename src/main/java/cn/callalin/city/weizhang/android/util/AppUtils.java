/*
 * App-wide helpers. getCityName reads the city-name string resource through the application
 * instance. shareApp opens a system chooser to share promotional text about the app.
 */
package cn.callalin.city.weizhang.android.util;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

/**
 * 当前APP通用工具类
 */
public final class AppUtils {
	/**
	 * 获取当前城市名
	 * */
	public static String getCityName(){
		// 读取配置
		return MyApplication.getInstance().getResources().getString(R.string.city_name);
	}
	
	/**
	 * 分享应用
	 * */
	public static void shareApp(Activity activity){
		StringBuilder sb=new StringBuilder();
		sb.append("用").append(activity.getResources().getString(R.string.app_name));
		sb.append("有车一族更省心：")
			.append("城市交通违章查询，最新油价随时掌握，")
			.append("天气与尾号限行贴心提醒，让出行更轻松！")
			.append("官方网址：http://www.app-home.example");
		// A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick any app that
		// accepts shared text.
		Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, sb.toString());
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "请选择分享的方式"));
	}
}
