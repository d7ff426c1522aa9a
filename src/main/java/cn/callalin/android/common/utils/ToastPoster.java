/*
 * Shows a short toast on the thread of the given handler by posting a ToastRunnable to it,
 * whatever thread called showToast.
 */
package cn.callalin.android.common.utils;

import android.content.Context;
import android.os.Handler;

final class  ToastPoster{

    private final Handler handler;

    private final Context context;

    ToastPoster(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public final void showToast(String text) {
        handler.post(new ToastRunnable(this, context, text));
    }


}
