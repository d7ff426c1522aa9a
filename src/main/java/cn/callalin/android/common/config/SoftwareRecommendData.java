package cn.callalin.android.common.config;

/**
 * The four addresses behind the app-recommendation screen's links, in link order.
 */
public class SoftwareRecommendData {

	public String text1;

	public String text2;

	public String text3;

	public String text4;
}
