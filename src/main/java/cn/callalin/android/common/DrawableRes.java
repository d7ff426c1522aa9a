/*
 * Re-exports drawable IDs from the app's generated R as constants for the shared screens, so those
 * screens name drawables through this class. Each constant equals the R.drawable field it copies.
 */
package cn.callalin.android.common;

import cn.callalin.city.weizhang.android.launcher.tianjin.R;

/**
 * Drawables of the shared screens, taken from the app's R.
 */
public final class DrawableRes {
	/**
	 * Field names mostly follow the resource names, some in camel case: guideImage1 holds
	 * guide_image_1 and digitBackground holds digit_background.
	 */
	public static final int background = R.drawable.background;
	public static final int digitBackground = R.drawable.digit_background;
	public static final int group_collapsed = R.drawable.group_collapsed;
	public static final int group_expanded = R.drawable.group_expanded;
	public static final int guideImage1 = R.drawable.guide_image_1;
	public static final int guideImage2 = R.drawable.guide_image_2;
	public static final int guideImage3 = R.drawable.guide_image_3;
	public static final int guideImage4 = R.drawable.guide_image_4;
	public static final int guideImage5 = R.drawable.guide_image_5;
	public static final int slot = R.drawable.slot;
	public static final int web_refresh = R.drawable.web_refresh;
}
