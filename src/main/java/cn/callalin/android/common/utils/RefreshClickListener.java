/*
 * Handles the refresh tap on the captcha dialog. It shows the progress dialog with a refreshing
 * message and passes the same car, task id, lock, result slot and toast callback to a new
 * RefreshThread, so the query runs off the UI thread.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

final class RefreshClickListener implements View.OnClickListener {
    private final ProgressDialog progressDialog;
    private final Object lock;
    private final Dialog dialog;
    private final Car car;
    private final String taskId;
    private final WeizhangResult[] results;
    private final ToastPoster callback;
    final ViolationQueryTask owner;

    RefreshClickListener(ViolationQueryTask owner, ProgressDialog progressDialog, Object lock, Dialog dialog, Car car,
                         String taskId, WeizhangResult[] results, ToastPoster callback) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.lock = lock;
        this.dialog = dialog;
        this.car = car;
        this.taskId = taskId;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        progressDialog.setMessage("正在刷新，请稍侯...");
        // RefreshThread dismisses both this progress dialog and the captcha dialog when it ends,
        // whether the query succeeded or failed.
        progressDialog.show();
        new RefreshThread(this, lock, progressDialog, dialog, car, taskId, results, callback).start();
    }
}
