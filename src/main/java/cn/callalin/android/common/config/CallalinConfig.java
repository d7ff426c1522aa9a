package cn.callalin.android.common.config;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.callalin.android.common.utils.DataUtils;

/**
 * What the host application hands to the library at start: itself, its asset reader, its city
 * and the recommendation links.
 */
public final class CallalinConfig {

	private static Application application;

	private static AssetReader assetReader;

	private static CityManager cityManager;

	private static SoftwareRecommendData softwareRecommendData;

	private CallalinConfig() {
	}

	public static void setApplication(Application app) {
		application = app;
	}

	public static void setAssetReader(AssetReader reader) {
		assetReader = reader;
	}

	public static void setCityManager(CityManager manager) {
		cityManager = manager;
	}

	public static void setSoftwareRecommendData(SoftwareRecommendData data) {
		softwareRecommendData = data;
	}

	public static Context getContext() {
		return application;
	}

	public static String getPackageName() {
		return application.getPackageName();
	}

	public static String getCurrentCity() {
		return cityManager.getCity();
	}

	public static Drawable getDrawableOfAssets(String path) {
		return assetReader.readDrawable(path);
	}

	public static SoftwareRecommendData getSoftwareRecommendData() {
		return softwareRecommendData;
	}

	/**
	 * Called after a data package is unpacked, so that the next read of the car and city data
	 * comes from the new files.
	 */
	public static void refreshAllUpdateData() {
		DataUtils.clearBuiltData();
	}

	/**
	 * The host's main screen was created; the library keeps nothing per screen.
	 */
	public static void onMainCreate() {
	}

	/**
	 * The host's main screen was destroyed; the library keeps nothing per screen.
	 */
	public static void onMainDestroy() {
	}
}
