package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;

final class NoticeDialogRunnable implements Runnable {

    private final Activity activity;
    private final VersionCheck info;

    NoticeDialogRunnable(Activity activity, VersionCheck info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.message);
        builder.setMessage(info.note);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.create().show();
    }

}
