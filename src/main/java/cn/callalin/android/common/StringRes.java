package cn.callalin.android.common;

public final class StringRes {
	public static final int stringTitle = 2131099653;
	public static final int stringHint = 2131099654;
}
