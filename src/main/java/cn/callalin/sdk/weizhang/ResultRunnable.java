/*
 * Main-thread delivery of a finished ViolationRecord to the listener's onData, posted by
 * finishQuery.
 */
package cn.callalin.sdk.weizhang;

import cn.callalin.sdk.weizhang.data.ViolationRecord;

/**
 * 返回结果。
 * 
 */
final class ResultRunnable implements Runnable {

    final QueryTask owner;
    private final ViolationRecord carResult;

    ResultRunnable(QueryTask owner, ViolationRecord carResult) {
        this.owner = owner;
        this.carResult = carResult;
    }

    @Override
    public final void run() {
        this.owner.listener.onData(carResult);
    }
}
