package cn.callalin.android.common.config;

/**
 * The four addresses behind the app-recommendation screen's links, in link order.
 */
public class SoftwareRecommendData {

	public String firstLinkUrl;

	public String secondLinkUrl;

	public String thirdLinkUrl;

	public String fourthLinkUrl;
}
