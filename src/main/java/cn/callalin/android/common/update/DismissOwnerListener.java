/*
 * Button handler that dismisses the dialog whose button was clicked; it is constructed with a
 * ForceUpdateRunnable.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class DismissOwnerListener implements DialogInterface.OnClickListener {

    final ForceUpdateRunnable parent;

    DismissOwnerListener(ForceUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
