/*
 * Handles the submit tap on the captcha dialog. A blank answer only marks the input with an error.
 * Otherwise the progress dialog is shown and a SubmitThread sends the typed answer, sharing the
 * lock, result slot and toast callback.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

final class SubmitClickListener implements View.OnClickListener {
    private final EditText inputText;
    private final ProgressDialog progressDialog;
    private final Object lock;
    private final Dialog dialog;
    private final Car car;
    private final String taskId;
    private final WeizhangResult[] results;
    private final ToastPoster callback;
    final ViolationQueryTask owner;

    SubmitClickListener(ViolationQueryTask owner, EditText inputText, ProgressDialog progressDialog, Object lock, Dialog dialog,
                        Car car, String taskId, WeizhangResult[] results, ToastPoster callback) {
        this.owner = owner;
        this.inputText = inputText;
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
        // Blank input never reaches the network and leaves the captcha dialog open for another
        // try; no waiter is notified.
        if (CommonUtils.isBlank(inputText.getText().toString())) {
            inputText.setError("输入不能为空！");
        } else {
            progressDialog.setMessage("正在提交，请稍侯...");
            progressDialog.show();
            // The EditText itself is passed, so the thread reads its text when it runs rather than
            // at tap time.
            new SubmitThread(this, lock, progressDialog, dialog, car, taskId, inputText, results, callback).start();
        }
    }
}
