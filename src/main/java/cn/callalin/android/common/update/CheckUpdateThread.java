package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * The manual check: runs off the UI thread, tells every result and dismisses the progress dialog.
 */
final class CheckUpdateThread extends Thread {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final ProgressDialog dialog;

    CheckUpdateThread(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        UpdateManager.runUpdateCheck(manager, activity, handler, true, dialog);
    }

}
