package cn.callalin.sdk.weizhang.data;

/**
 * Exception carrying an int code. toString returns the fixed prefix plus the code and omits the
 * message.
 */
public class WZException extends Exception {

    private int code;

    public WZException(final int code, final String msg) {
        super(msg);
        this.code = code;
    }

    @Override
    public String toString() {
        return new StringBuilder("网络连接错误:").append(code).toString();
    }

}
