/*
 * When run, reports the stored message to the owning QueryTask's listener through onError, on
 * whatever thread runs it.
 */
package cn.callalin.sdk.weizhang;

/**
 * 错误消息。
 * 
 */
final class ErrorRunnable implements Runnable {

    final QueryTask owner;
    private final String message;

    ErrorRunnable(QueryTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.listener.onError(message);
    }
}
