/*
 * Builds the captcha dialog for a query whose result carries a captcha image and key. It wires the
 * refresh, submit and cancel controls to listeners that share one lock, car, task id, result slot
 * and toast callback. Cancel notifies the lock at once, while refresh and submit notify it when
 * their background query ends, so a thread waiting on the lock resumes after any of the three.
 * Refresh and submit write their reply into results[0]; cancel writes nothing.
 */
package cn.callalin.android.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.DimenRes;
import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

final class ViolationQueryTask implements Runnable {
    private final Context context;
    private final WeizhangResult info;
    private final Object lock;
    private final Car car;
    private final String taskId;
    private final WeizhangResult[] results;
    private final ToastPoster callback;

    ViolationQueryTask(Context context, WeizhangResult info, Object lock, Car car, String taskId,
                       WeizhangResult[] output, ToastPoster callback) {
        this.context = context;
        this.info = info;
        this.lock = lock;
        this.car = car;
        this.taskId = taskId;
        this.results = output;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The refresh and submit listeners share one progress dialog; each shows it, and their
        // threads dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        View view = View.inflate(context, LayoutIds.captchaDialog, null);
        Dialog dialog = new Dialog(context, DimenRes.layoutSpacing);
        LinearLayout refresh = (LinearLayout) view.findViewById(IdRes.refreshLayout);
        ImageView captchaView = (ImageView) view.findViewById(IdRes.captchaImage);
        TextView captchaKeyView = (TextView) view.findViewById(IdRes.captchaKeyText);
        EditText inputView = (EditText) view.findViewById(IdRes.captchaInput);
        Button submit = (Button) view.findViewById(IdRes.submitButton);
        Button cancel = (Button) view.findViewById(IdRes.cancelButton);
        // A blank captcha key leaves the key label with its layout text.
        if (CommonUtils.isNotBlank(info.getCaptchaKey())) {
            captchaKeyView.setText(info.getCaptchaKey());
        }
        captchaView.setImageBitmap(info.getCaptchaImage());
        refresh.setOnClickListener(new RefreshClickListener(this, progressDialog, lock, dialog, car, taskId, results, callback));
        submit.setOnClickListener(new SubmitClickListener(this, inputView, progressDialog, lock, dialog, car, taskId, results, callback));
        cancel.setOnClickListener(new CancelClickListener(this, dialog, lock, car, taskId));
        dialog.setContentView(view);
        // Because the dialog is not cancelable, the back key cannot close it; it closes only
        // through cancel or after a refresh or submit query ends.
        dialog.setCancelable(false);
        dialog.show();
    }
}
