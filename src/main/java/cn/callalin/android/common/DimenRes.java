package cn.callalin.android.common;

public final class DimenRes {
	public static final int layoutSpacing = 2131296256;
}
