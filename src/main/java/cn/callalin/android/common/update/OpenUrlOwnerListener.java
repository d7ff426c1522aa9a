/*
 * A dialog button listener that opens the held VersionCheck's source URL in the activity,
 * whichever dialog or button fired. It is built with the ForceUpdateRunnable it belongs to, kept
 * in the package-visible parent field.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.common.utils.CommonUtils;

/**
 * The notice dialog's confirm button: opens the official site the notice names.
 */
final class OpenUrlOwnerListener implements DialogInterface.OnClickListener {

    final ForceUpdateRunnable parent;
    private final VersionCheck info;
    private final Activity activity;

    OpenUrlOwnerListener(ForceUpdateRunnable parent, VersionCheck info, Activity activity) {
        this.parent = parent;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.openUrl(activity, info.source);
    }

}
