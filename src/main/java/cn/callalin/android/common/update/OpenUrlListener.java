/*
 * A dialog button listener that opens the held VersionCheck's source URL in the activity. Which
 * dialog or button fired is ignored, and the source is read at click time.
 */
package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.common.utils.CommonUtils;

/**
 * The official site dialog's confirm button: opens the site.
 */
final class OpenUrlListener implements DialogInterface.OnClickListener {

    private final VersionCheck info;
    private final Activity activity;

    OpenUrlListener(VersionCheck info, Activity activity) {
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.openUrl(activity, info.source);
    }

}
