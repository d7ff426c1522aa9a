package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * the runnable for popping up the update dialog.
 */
final class ShowUpdateDialogRunnable implements Runnable {

    private final Activity activity;
    private final VersionCheck info;

    ShowUpdateDialogRunnable(Activity activity, VersionCheck info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.message);
        builder.setMessage(info.note);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new OpenDownloadListener(this, info, activity));
        if (!info.forced) {
            builder.setNegativeButton("取消", new DialogCancelListener(this, info, activity));
        }
        builder.create().show();
    }

}
