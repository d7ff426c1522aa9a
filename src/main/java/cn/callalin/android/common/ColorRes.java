package cn.callalin.android.common;

public final class ColorRes {
	public static final int backgroundColor = 2131034117;
	public static final int textColor = 2131034116;
	public static final int dividerColor = 2131034114;
}
