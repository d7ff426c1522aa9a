package cn.callalin.sdk.weizhang;

/**
 * 验证码输入回调函数。
 * 
 */
public interface BitmapCallback {

    /**
     * 输入完成。
     * 
     * @param code
     */
    void onInputFinished(String code);

    /**
     * 刷新验证码。
     */
    void onRefresh();

    /**
     * 取消输入。
     */
    void onCancelled();
}
