/*
 * Handles the cancel button of the captcha dialog: it closes the dialog, releases every thread
 * waiting on the shared lock and starts a CancelThread.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.view.View;

import cn.callalin.android.common.store.Car;

final class CancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Object lock;
    private final Car car;
    private final String taskId;
    final ViolationQueryTask owner;

    CancelClickListener(ViolationQueryTask owner, Dialog dialog, Object lock, Car car, String taskId) {
        this.owner = owner;
        this.dialog = dialog;
        this.lock = lock;
        this.car = car;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        synchronized (lock) {
            lock.notifyAll();
        }
        // The query starts after waiters were already released, and CancelThread discards its
        // reply, so results[0] is never written on cancel.
        new CancelThread(this, car, taskId).start();
    }
}
