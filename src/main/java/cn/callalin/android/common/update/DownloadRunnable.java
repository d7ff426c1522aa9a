/*
 * Shows a non-cancelable progress dialog on the thread that runs it, then starts a DownloadThread
 * that is handed that dialog. The dialog is already on screen when the download begins, and run
 * returns without waiting for the download to finish.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs on the UI thread: shows the download progress dialog and starts the download.
 */
final class DownloadRunnable implements Runnable {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final String url;

    DownloadRunnable(UpdateManager manager, Activity activity, Handler handler, String url) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("请等待");
        dialog.setMessage("正在下载更新，请稍侯...");
        dialog.setCancelable(false);
        dialog.show();
        new DownloadThread(manager, activity, handler, dialog, url).start();
    }

}
