/*
 * Sets WeizhangList's result status text to the message, then calls showResult with the result. It
 * changes views, so it must run on the UI thread.
 */
package cn.callalin.city.weizhang.android;

import android.widget.TextView;

import cn.callalin.android.common.weizhang.model.WeizhangResult;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

final class WeizhangResultRunnable implements Runnable {
    final WeizhangList owner;

    private final String message;
    private final WeizhangResult result;

    WeizhangResultRunnable(WeizhangList owner, String message, WeizhangResult result) {
        this.owner = owner;
        this.message = message;
        this.result = result;
    }

    @Override
    public void run() {
        TextView statusView = (TextView) owner.findViewById(R.id.weizhang_list_result_txt);
        statusView.setText(message);
        owner.showResult(result);
    }
}
