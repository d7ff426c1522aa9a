package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (only the members UmengAnalytics calls): it records
 * nothing and sends nothing, so the screens that report their pause and resume can run.
 */
public final class MobclickAgent {

	private MobclickAgent() {
	}

	/** SDK start-up. */
	public static void start() {
	}

	/** A screen resumed. */
	public static void onResume(Context context) {
	}

	/** A screen paused. */
	public static void onPause(Context context) {
	}
}
