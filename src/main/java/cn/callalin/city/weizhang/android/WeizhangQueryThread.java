/*
 * Runs a violation query on a background thread, passing a given WeizhangResult as the request.
 * The new result goes to WeizhangList.handleLoadResult with no progress dialog. Exceptions are not
 * caught here.
 */
package cn.callalin.city.weizhang.android;

import cn.callalin.android.common.utils.WeizhangQuery;
import cn.callalin.android.common.weizhang.model.WeizhangResult;

/**
 * 直接查询
 */
final class WeizhangQueryThread extends Thread {

    final WeizhangList owner;

    private final WeizhangResult request;

    WeizhangQueryThread(WeizhangList owner, WeizhangResult result) {
        this.owner = owner;
        this.request = result;
    }

    @Override
    public void run() {
        WeizhangResult result = WeizhangQuery.queryWithContext(owner, owner.car, request);
        WeizhangList.handleLoadResult(owner, result, null);
    }
}
