/*
 * Holds the process-wide application object. On creation it stores itself in a static field. It
 * then builds the shared Setting, the road-condition store and a drawable cache. It registers
 * itself with CallalinConfig as application, asset reader and city manager, and starts
 * WZsdkService. Other classes reach these objects through getInstance(), so they can be used only
 * after onCreate has run.
 */
package cn.callalin.city.weizhang.android.data;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.callalin.android.common.config.AssetReader;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.config.SoftwareRecommendData;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.weizhang.WZsdkService;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application implements AssetReader {
	
	private Date lastUpdate;

	private Setting setting;
	
	private RoadConditionDataManager roadConditionManager;
	
	/**
	 * Makes init run only once. The flag is set inside the synchronized method before any setup,
	 * so a second call returns at once.
	 */
	private volatile boolean initialized;
	
	private static MyApplication instance;
	
	/**
	 * Maps an asset name to a WeakReference to its Drawable, so cached images can still be
	 * garbage-collected. The map is created only in init, so readDrawable needs onCreate to have
	 * run first.
	 */
	private Map drawableCache;

	/**
	 * Returns the cached drawable while its weak reference is alive. A cleared entry is removed
	 * and the asset is decoded again. Any error while opening or decoding is printed, and null is
	 * returned.
	 */
	private Drawable loadDrawable(String drawableName, Map cache) {
		Drawable drawable = null;
		WeakReference reference = (WeakReference) cache
				.get(drawableName);
		if (reference != null) {
			drawable = (Drawable) reference.get();
			if (drawable == null) {
				cache.remove(drawableName);
			}
		}
		if (drawable == null) {
			InputStream input = null;
			try {
				input = getAssets().open(drawableName);
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				int screenWidth = displayMetrics.widthPixels;
				// Images wider than the screen minus 40 pixels are scaled down with their aspect
				// ratio kept. On a 480-pixel screen the limit is 440, so a 600-pixel-wide bitmap
				// is scaled by 440/600, about 0.73, on both axes.
				int clipWidth = screenWidth - 40;
				if (bitmap.getWidth() > clipWidth) {
					Log.i("AppLog", "超过了。。。。。。。");
					Matrix matrix = new Matrix();
					float scale = (1.0F * clipWidth) / bitmap.getWidth();
					matrix.postScale(scale, scale);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
							.getWidth(), bitmap.getHeight(), matrix, true);
				}
				drawable = new BitmapDrawable(bitmap);
				cache.put(drawableName, new WeakReference(drawable));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DataUtils.closeQuietly(input);
			}
		}
		return drawable;
	}

	private synchronized void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		// Setting's constructor reads MyApplication.getInstance(), which onCreate sets before it
		// calls init.
		setting = new Setting();
		drawableCache = new HashMap();
		CallalinConfig.setApplication(this);
		CallalinConfig.setAssetReader(this);
		SoftwareRecommendData data = new SoftwareRecommendData();
		data.secondLinkUrl = "http://app-home.example/download/weizhang_android.apk";
		data.firstLinkUrl = "http://ads.example/product/weizhangchaxun/m/site/android/quanguo.html";
		data.fourthLinkUrl = "http://partner.example/download/jiujingceshi_android.apk";
		data.thirdLinkUrl = "http://ads.example/product/jiujingceshiyi/m/site/android/index.htm";
		CallalinConfig.setSoftwareRecommendData(data);
		CallalinConfig.setCityManager(setting);
		startService(new Intent(this, WZsdkService.class));
		// Created last; its constructor restores the road conditions saved to storage earlier.
		roadConditionManager = new RoadConditionDataManager();
	}
	
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public final Drawable readDrawable(String drawableName) {
		return loadDrawable(drawableName, drawableCache);
	}

	public final Setting getSetting() {
		return setting;
	}
	
	public final void setLastUpdate(Date value) {
		lastUpdate = value;
	}
	
	public final RoadConditionDataManager getRoadConditionManager() {
		return roadConditionManager;
	}

	public final Date getLastUpdate() {
		return lastUpdate;
	}

	@Override
	public void onCreate() {
		Log.i("AppLog", "@@@@@@@@@@@@@@@@@Application.onCreate...");
		super.onCreate();
		// Must come before init, because Setting and AppUtils.getCityName look the application up
		// through getInstance.
		instance = this;
		init();
	}

	@Override
	public void onTerminate() {
		Log.i("AppLog", "@@@@@@@@@@@@@@@@@Application.onTerminate...");
		super.onTerminate();
		// From here on getInstance returns null.
		instance = null;
	}
}
