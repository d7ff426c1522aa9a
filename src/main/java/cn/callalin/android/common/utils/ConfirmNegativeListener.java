/*
 * Cancel-button handler: stores Boolean.FALSE in slot 0 of the shared results array, then wakes
 * every thread waiting on the shared lock.
 */
package cn.callalin.android.common.utils;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final ConfirmDialog dialog;
    private final Boolean[] results;
    private final Object lock;

    ConfirmNegativeListener(final ConfirmDialog dialog, final Boolean[] results, final Object lock) {
        this.results = results;
        this.lock = lock;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Set before notifyAll so a woken waiter already sees the answer.
        this.results[0] = Boolean.FALSE;
        // 唤醒等待结果的线程
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
