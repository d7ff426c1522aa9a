package cn.callalin.android.common.utils;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private final Context context;
    private final String text;
    final ToastPoster owner;

    ToastRunnable(ToastPoster poster, Context context, String text) {
        this.owner = poster;
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        // This runs on the looper thread of the handler that posted it.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
