/*
 * Confirm-button listener for the data package dialog. It closes that dialog and then has
 * UpdateManager.startDownloadWithTip download the held URL with a progress dialog.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * The data package dialog's confirm button: starts the download with its progress dialog.
 */
final class StartDownloadListener implements DialogInterface.OnClickListener {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;
    private final String url;

    StartDownloadListener(UpdateManager manager, Activity activity, Handler handler, String url) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The offer dialog is closed first, so it does not stay open while the download starts.
        dialog.dismiss();
        UpdateManager.startDownloadWithTip(manager, activity, handler, url);
    }

}
