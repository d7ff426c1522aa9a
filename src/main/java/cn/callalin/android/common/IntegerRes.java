package cn.callalin.android.common;

public final class IntegerRes {
	public static final int durationShort = 2131230720;
	public static final int durationMedium = 2131230721;
	public static final int durationLong = 2131230722;
}
