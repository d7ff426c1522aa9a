/*
 * Runnable that builds and shows a non-cancelable confirm/cancel dialog. Each button's listener
 * stores the answer in the shared one-slot results array and wakes threads waiting on the shared
 * lock. Run it on the UI thread.
 */
package cn.callalin.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 显示确认对话框。
 */
final class ConfirmDialog implements Runnable {
    private final Activity activity;
    private final String title;
    private final String message;
    private final Boolean[] results;
    private final Object lock;

    ConfirmDialog(final Activity activity, final String title, final String message, final Boolean[] result, final Object lock) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.results = result;
        this.lock = lock;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Otherwise the back key could close the dialog with no button pressed, leaving results[0]
        // unset and waiters asleep.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new ConfirmPositiveListener(this, results, lock));
        builder.setNegativeButton("取消", new ConfirmNegativeListener(this, results, lock));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
