/*
 * Re-exports layout IDs from the app's R as constants that the shared activities pass to
 * setContentView and View.inflate, so those screens name layouts through this class. Each constant
 * holds the R.layout value of the layout it names.
 */
package cn.callalin.android.common;

import cn.callalin.city.weizhang.android.launcher.tianjin.R;

/**
 * Layouts of the shared screens, taken from the app's R.
 */
public final class LayoutIds {
	/**
	 * Field names come in two styles: camel case (captchaDialog for captcha_dialog) or the
	 * resource's own underscores (dai_jia_main). Callers use the field name, so renaming a field
	 * breaks them even when the layout is unchanged.
	 */
	public static final int captchaDialog = R.layout.captcha_dialog;
	public static final int cheXianInfo = R.layout.che_xian_info;
	public static final int cheXianMain = R.layout.che_xian_main;
	public static final int cheXianPrize = R.layout.che_xian_prize;
	public static final int cheXianResult = R.layout.che_xian_result;
	/**
	 * DaiJiaMain sets dai_jia_main as its content and inflates dai_jia_contact for its phone
	 * dialog.
	 */
	public static final int dai_jia_contact = R.layout.dai_jia_contact;
	public static final int dai_jia_main = R.layout.dai_jia_main;
	public static final int dialog_tuijian = R.layout.dialog_tuijian;
	public static final int expandableChildItem = R.layout.expandable_child_item;
	public static final int expandableGroupItem = R.layout.expandable_group_item;
	public static final int feed_back = R.layout.feed_back;
	public static final int jiaoguanju_child = R.layout.jiaoguanju_child;
	public static final int jiaoguanju_group = R.layout.jiaoguanju_group;
	public static final int jiaoguanju_info = R.layout.jiaoguanju_info;
	public static final int my_web_view = R.layout.my_web_view;
	public static final int privacy = R.layout.privacy;
	public static final int select_car = R.layout.select_car;
	public static final int selectCarItem = R.layout.select_car_item;
	public static final int selectCarLastItem = R.layout.select_car_last_item;
	public static final int selectCity = R.layout.select_city;
	public static final int selectCityItem = R.layout.select_city_item;
	public static final int softwareRecommend = R.layout.software_recommend;
	public static final int zhinan_tuijian = R.layout.zhinan_tuijian;
	public static final int zhiNanDetail = R.layout.zhi_nan_detail;
	public static final int zhiNanMain = R.layout.zhi_nan_main;
}
