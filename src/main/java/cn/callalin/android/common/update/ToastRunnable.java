/*
 * Each time it is run, shows the given text as a short toast using the context it was built with.
 */
package cn.callalin.android.common.update;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private final Context context;
    private final String text;

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
