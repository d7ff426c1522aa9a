package cn.callalin.android.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * the listener for the update dialog to open the download url.
 */
final class OpenDownloadListener implements DialogInterface.OnClickListener {

    final ShowUpdateDialogRunnable parent;
    private final VersionCheck info;
    private final Activity activity;

    OpenDownloadListener(ShowUpdateDialogRunnable parent, VersionCheck info, Activity activity) {
        this.parent = parent;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.target));
        activity.startActivity(intent);
    }

}
