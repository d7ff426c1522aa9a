/*
 * Runs on the main thread through postDone to tell the listener that the query has ended.
 */
package cn.callalin.sdk.weizhang;

/**
 * 完成回调。
 * 
 */
final class DoneRunnable implements Runnable {

    final QueryTask owner;

    DoneRunnable(QueryTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onFinished();
    }
}
