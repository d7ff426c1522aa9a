package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Downloads and unpacks a data package the user asked for, then toasts the result and dismisses
 * the progress dialog.
 */
final class DownloadThread extends Thread {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final ProgressDialog dialog;
    private final String url;

    DownloadThread(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog, String url) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void run() {
        UpdateManager.runDownload(manager, activity, handler, true, dialog, url);
    }

}
