/*
 * Posted to the main looper by awaitCode, it hands the captcha prompt and image to the listener's
 * onCaptcha together with an adapter bound to the waiting thread's result slot.
 */
package cn.callalin.sdk.weizhang;

import android.graphics.Bitmap;

/**
 * 请求输入。
 * 
 */
final class BitmapRunnable implements Runnable {

    final QueryTask owner;
    private final String key;
    private final Bitmap bitmap;
    private final String[] codes;

    BitmapRunnable(QueryTask owner, String key, Bitmap bitmap, String[] codes) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
        this.codes = codes;
    }

    @Override
    public final void run() {
        this.owner.listener.onCaptcha(key, bitmap, new BitmapCallbackAdapter(this, codes));
    }
}
