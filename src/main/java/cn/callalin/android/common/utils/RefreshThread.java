/*
 * Reruns WeizhangQuery.queryByTask for the task with an empty answer on a background thread. It
 * stores the reply in results[0] for a thread waiting on the shared lock.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

final class RefreshThread extends Thread {
    private final Object lock;
    private final ProgressDialog progressDialog;
    private final Dialog dialog;
    private final Car car;
    private final String taskId;
    private final WeizhangResult[] results;
    private final ToastPoster callback;
    final RefreshClickListener owner;

    RefreshThread(RefreshClickListener owner, Object lock, ProgressDialog progressDialog, Dialog dialog, Car car,
                  String taskId, WeizhangResult[] results, ToastPoster callback) {
        this.owner = owner;
        this.lock = lock;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
        this.car = car;
        this.taskId = taskId;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            WeizhangResult result = WeizhangQuery.queryByTask(car, taskId, "");
            // This is written before the finally block notifies, so a woken waiter sees the new
            // result.
            results[0] = result;
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.showToast("网络连接错误！");
            // On failure results[0] keeps its previous value; the finally block still runs after
            // this return, so waiters are released and both dialogs close.
            return;
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
            progressDialog.dismiss();
            dialog.dismiss();
        }
    }
}
