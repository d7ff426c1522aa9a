/*
 * Builds and shows a non-cancelable dialog titled with the VersionCheck message and showing its
 * note. Confirm starts the download of info.target. A Cancel button is added only when the update
 * is not forced, so for a forced update the confirm button is the only way out.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * Asks whether to download the data package the server offers.
 */
final class UpdateDialogRunnable implements Runnable {

    private final UpdateManager manager;
    private final Activity activity;
    private final VersionCheck info;
    private final Handler handler;

    UpdateDialogRunnable(UpdateManager manager, Activity activity, VersionCheck info, Handler handler) {
        this.manager = manager;
        this.activity = activity;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.message);
        builder.setMessage(info.note);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new StartDownloadListener(manager, activity, handler, info.target));
        if (!info.forced) {
            builder.setNegativeButton("取消", new DismissListener());
        }
        builder.create().show();
    }

}
