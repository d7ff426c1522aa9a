package cn.callalin.android.common;

public final class AttrsRes {
	public static final int[] attrs = new int[] {
			2130771968, 2130771969, 2130771970, 2130771971 
	};
}
