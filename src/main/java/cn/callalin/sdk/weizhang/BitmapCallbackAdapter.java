/*
 * Passes the user's captcha answer back to the QueryTask thread blocked in awaitCode by writing
 * into the shared one-element array through setResult. Cancel writes null, finish writes the typed
 * code and refresh writes an empty string.
 */
package cn.callalin.sdk.weizhang;

import cn.callalin.sdk.weizhang.utils.Logger;

/**
 * 请求输入。
 * 
 */
final class BitmapCallbackAdapter implements BitmapCallback {

    final BitmapRunnable owner;
    private final String[] results;

    BitmapCallbackAdapter(BitmapRunnable owner, String[] results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public final void onCancelled() {
        Logger.info("SdkLog", "bitmapCancelled");
        owner.owner.setResult(results, null);
    }

    @Override
    public final void onInputFinished(String code) {
        Logger.info("SdkLog", "bitmapInputFinished,code=" + code);
        owner.owner.setResult(results, code);
    }

    @Override
    public final void onRefresh() {
        Logger.info("SdkLog", "bitmapRefresh");
        owner.owner.setResult(results, "");
    }
}
