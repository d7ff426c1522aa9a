/*
 * Queries violations for the owner's car on a background thread. It hands the result and the
 * progress dialog to WeizhangList.handleLoadResult. Any exception shows a network error message,
 * and the dialog is dismissed in every case.
 */
package cn.callalin.city.weizhang.android;

import android.app.ProgressDialog;

import cn.callalin.android.common.utils.WeizhangQuery;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

/**
 * 请求违章信息
 */
final class WeizhangLoadThread extends Thread {

    final WeizhangList owner;

    private final ProgressDialog progressDialog;

    WeizhangLoadThread(WeizhangList owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            WeizhangResult result = WeizhangQuery.queryViolations(owner.car);
            WeizhangList.handleLoadResult(owner, result, progressDialog);
        } catch (Exception e) {
            e.printStackTrace();
            WeizhangList.showMessage(owner, "网络连接错误！");
        } finally {
            progressDialog.dismiss();
        }
    }
}
