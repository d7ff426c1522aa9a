/*
 * Background body of a query, run on the task's executor: it sets state 1, fetches the first
 * response and drives runQuery. Any throwable sets state 2 and posts an error, and postDone is
 * posted in every case.
 */
package cn.callalin.sdk.weizhang;

import cn.callalin.sdk.weizhang.data.CaptchaInfo;
import cn.callalin.sdk.weizhang.utils.WZConnUtils;

/**
 * 查询请求。
 * 
 */
final class QueryRunnable implements Runnable {

    final QueryTask owner;

    /**
     * 构造方法。
     * 
     * @param owner
     */
    QueryRunnable(QueryTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.state = 1;
            CaptchaInfo cr = WZConnUtils.fetchViolations(this.owner.car);
            this.owner.runQuery(cr);
        } catch (Throwable e) {
            e.printStackTrace();
            owner.state = 2;
            this.owner.postError(e.getMessage());
        } finally {
            this.owner.postDone();
        }
    }
}
