package cn.callalin.sdk.weizhang;

/**
 * 错误消息。
 * 
 */
final class CodeRunnable implements Runnable {

    final QueryTask owner;
    private final String code;

    CodeRunnable(QueryTask owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        this.owner.listener.onError(code);
    }
}
