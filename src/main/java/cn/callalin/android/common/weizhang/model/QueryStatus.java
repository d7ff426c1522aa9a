/*
 * Holds a query's message and success flag, which default to null and false until their setters
 * are called.
 */
package cn.callalin.android.common.weizhang.model;

public final class QueryStatus {

    private String message;
    private boolean success;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
