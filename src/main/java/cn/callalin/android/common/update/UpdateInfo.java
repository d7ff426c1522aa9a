/*
 * Keeps the update state between app starts in the private "update_info" preferences. The
 * constructor reads each field with a default, and save writes all of them back in one commit.
 * Other update classes set the package-private fields directly and then call save. getDataFile
 * uses dataId to find the current package's description file and looks up a resource name in it.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.utils.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * The update state kept between starts: loaded from the preferences when made, written back by
 * save().
 */
public final class UpdateInfo {

	String storedVersion;
	String toStoredVersion;
	long lastUpdateTime;
	String lastUpdateDate;
	String dataId;
	boolean forceUpdate;
	int checkIntervalDays;
	int versionCode;
	String forceContent;
	String forceTitle;
	String forceUrl;
	int forceUpdateType;
	String pendingData;
	String phone;

	UpdateInfo() {
		SharedPreferences sp = preferences();
		storedVersion = sp.getString("storedVersion", "");
		toStoredVersion = sp.getString("toStoredVersion", "");
		// The value is -1 when no update time was ever saved.
		lastUpdateTime = sp.getLong("lastUpdateTime", -1);
		lastUpdateDate = sp.getString("lastUpdateDate", "");
		dataId = sp.getString("dataId", "");
		forceUpdate = sp.getBoolean("forceUpdate", false);
		// The field name and its key differ: checkIntervalDays is stored under "signalIntevel".
		// save uses the same key, so both must change together.
		checkIntervalDays = sp.getInt("signalIntevel", 0);
		versionCode = sp.getInt("versionCode", 0);
		forceContent = sp.getString("forceContent", "");
		forceTitle = sp.getString("forceTitle", "");
		forceUrl = sp.getString("forceUrl", "");
		forceUpdateType = sp.getInt("forceUpdateType", 0);
		pendingData = sp.getString("pendingData", "");
		phone = sp.getString("phone", "");
	}

	private static SharedPreferences preferences() {
		return CallalinConfig.getContext().getSharedPreferences("update_info", Context.MODE_PRIVATE);
	}

	/**
	 * The method is synchronized on this object, so concurrent saves on one instance run one after
	 * another. commit writes before it returns.
	 */
	final synchronized void save() {
		preferences().edit()
				.putString("storedVersion", storedVersion)
				.putString("toStoredVersion", toStoredVersion)
				.putLong("lastUpdateTime", lastUpdateTime)
				.putString("lastUpdateDate", lastUpdateDate)
				.putString("dataId", dataId)
				.putBoolean("forceUpdate", forceUpdate)
				.putInt("signalIntevel", checkIntervalDays)
				.putInt("versionCode", versionCode)
				.putString("forceContent", forceContent)
				.putString("forceTitle", forceTitle)
				.putString("forceUrl", forceUrl)
				.putInt("forceUpdateType", forceUpdateType)
				.putString("pendingData", pendingData)
				.putString("phone", phone)
				.commit();
	}

	public final String getPhone() {
		return phone;
	}

	/**
	 * The unpacked file that the current data package's desc.txt names for resName, or null when
	 * no package names it.
	 */
	public final String getDataFile(String resName) {
		// With no description file for dataId, no package names anything, so the result is null.
		File desc = DataUtils.findExistingFile(dataId);
		if (desc == null) {
			return null;
		}
		Properties properties = new Properties();
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(desc);
			properties.load(fin);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(fin);
		}
		return properties.getProperty(resName);
	}
}
