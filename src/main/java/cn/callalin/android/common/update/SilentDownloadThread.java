/*
 * Runs UpdateManager.runDownload for its URL on a background thread with no progress dialog or
 * toast.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.os.Handler;

/**
 * Downloads and unpacks a data package in the background, without dialog or toast.
 */
final class SilentDownloadThread extends Thread {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final String url;

    SilentDownloadThread(UpdateManager manager, Activity activity, Handler handler, String url) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        // This is the same call DownloadThread makes, but false and null take the place of true
        // and its dialog.
        UpdateManager.runDownload(manager, activity, handler, false, null, url);
    }

}
