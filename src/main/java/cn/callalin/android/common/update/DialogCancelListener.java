package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.common.utils.CommonUtils;

final class DialogCancelListener implements DialogInterface.OnClickListener {

    final ShowUpdateDialogRunnable parent;
    private final VersionCheck info;
    private final Activity activity;

    DialogCancelListener(ShowUpdateDialogRunnable parent, VersionCheck info, Activity activity) {
        this.parent = parent;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!CommonUtils.isBlank(info.source)) {
            UpdateManager.showOfficialSiteDialog(activity, info);
        }
    }

}
