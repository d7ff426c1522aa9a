package cn.callalin.android.common.config;

import android.graphics.drawable.Drawable;

/**
 * Decodes an image from the app's assets; null when it can't be read.
 */
public interface AssetReader {

	Drawable readDrawable(String drawableName);
}
