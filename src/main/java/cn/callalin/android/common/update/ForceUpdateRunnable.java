package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;

final class ForceUpdateRunnable implements Runnable {

    private final Activity activity;
    private final VersionCheck info;

    ForceUpdateRunnable(Activity activity, VersionCheck info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        AlertDialog.Builder forceBuilder = new AlertDialog.Builder(activity);
        forceBuilder.setTitle(info.message);
        forceBuilder.setMessage(info.note);
        forceBuilder.setCancelable(false);
        forceBuilder.setPositiveButton("确定", new OpenUrlOwnerListener(this, info, activity));
        forceBuilder.setNegativeButton("取消", new DismissOwnerListener(this));
        forceBuilder.create().show();
    }

}
