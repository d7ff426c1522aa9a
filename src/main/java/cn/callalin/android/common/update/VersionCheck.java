/*
 * Holds minimum-version limits and compares the app's current version string against them. The
 * checks depend on the channel. For channel "0K" only the build number, part four, is compared.
 * Otherwise either the first three parts or the build number alone are compared.
 */
package cn.callalin.android.common.update;

import cn.callalin.android.common.utils.CommonUtils;

/*
 * 版本信息，用于与当前版本比较
 */
public final class VersionCheck {

	boolean forced;
	int minMajor;
	int minMinor;
	int minPatch;
	int minBuild;
	String target;
	String message = "";
	String note = "";

	final String currentVersion;
	String channel;
	String tag;
	String source;

	VersionCheck() {
		currentVersion = UpdateManager.getInstance().getCurrentVersion();
	}

	/**
	 * Splits the version on dots and converts each part with parseIntOrZero. The array gets at
	 * least four entries, so index 3 always exists: "2.1" gives [2,1,0,0], and a blank version
	 * gives four zeros.
	 */
	private int[] parseVersionParts() {
		int[] parts;
		if (CommonUtils.isBlank(currentVersion)) {
			parts = new int[4];
		} else {
			String[] items = currentVersion.split("\\.");
			if (items.length < 4) {
				parts = new int[4];
			} else {
				parts = new int[items.length];
			}
			for (int i = 0; i < items.length; i++) {
				parts[i] = CommonUtils.parseIntOrZero(items[i]);
			}
		}
		return parts;
	}

	public final boolean isBelowMinVersion() {
		if (!"0K".equalsIgnoreCase(channel)) {
			int[] parts = parseVersionParts();
			// Compares parts in order. With a minimum of 2.3.1, the current version 2.3.0 is below
			// it, while 2.4.0 and 3.0.0 are not.
			if (parts[0] < minMajor || parts[0] == minMajor
					&& (parts[1] < minMinor || parts[1] == minMinor && parts[2] < minPatch)) {
				return true;
			}
		}
		return false;
	}

	public final boolean isBuildBelowMin() {
		return !"0K".equalsIgnoreCase(channel) && parseVersionParts()[3] < minBuild;
	}

	public final boolean isZeroKBuildBelowMin() {
		return "0K".equalsIgnoreCase(channel) && parseVersionParts()[3] < minBuild;
	}

}
