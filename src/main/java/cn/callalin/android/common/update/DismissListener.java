/*
 * Button handler that only dismisses the dialog it was clicked in, whichever button it is set on.
 */
package cn.callalin.android.common.update;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
