package cn.callalin.android.common.update;

import android.app.Activity;
import android.os.Handler;

/**
 * The check made at start: no progress dialog, and no toast for "up to date" or errors.
 */
final class SilentCheckUpdateThread extends Thread {

    private final UpdateManager manager;
    private final Activity activity;
    private final Handler handler;

    SilentCheckUpdateThread(UpdateManager manager, Activity activity, Handler handler) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        UpdateManager.runUpdateCheck(manager, activity, handler, false, null);
    }

}
