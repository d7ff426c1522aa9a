package cn.callalin.android.common;

public final class AnimRes {
	public static final int slideInAnim = 2130968577;
}
