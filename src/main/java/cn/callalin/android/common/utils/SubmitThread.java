/*
 * Sends the typed captcha answer for the task through WeizhangQuery.queryByTask on a background
 * thread. It stores the reply in results[0] for a thread waiting on the shared lock.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

final class SubmitThread extends Thread {
    private final Object lock;
    private final ProgressDialog progressDialog;
    private final Dialog dialog;
    private final Car car;
    private final String taskId;
    private final EditText inputText;
    private final WeizhangResult[] results;
    private final ToastPoster callback;
    final SubmitClickListener owner;

    SubmitThread(SubmitClickListener owner, Object lock, ProgressDialog progressDialog, Dialog dialog, Car car,
                 String taskId, EditText inputText, WeizhangResult[] results, ToastPoster callback) {
        this.owner = owner;
        this.lock = lock;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
        this.car = car;
        this.taskId = taskId;
        this.inputText = inputText;
        this.results = results;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The input text is read here on the background thread, not on the UI thread.
            WeizhangResult result = WeizhangQuery.queryByTask(car, taskId, inputText.getText().toString());
            results[0] = result;
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.showToast("网络连接错误！");
            // On failure results[0] is left as it was and a network error toast is posted; the
            // finally block still wakes waiters and dismisses both dialogs after this return.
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
