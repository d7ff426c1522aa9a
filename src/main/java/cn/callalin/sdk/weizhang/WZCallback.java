package cn.callalin.sdk.weizhang;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.data.ViolationRecord;

/**
 * 
 * 违章回调接口
 * 
 * 
 */
public interface WZCallback {

	/**
	 * 查询违章记录结束
	 */
	void onFinished();

	/**
	 * 获得所有违章记录
	 * 
	 * @param record
	 *            所有违章记录信息汇总
	 */
	void onData(ViolationRecord record);

	/**
	 * 获得验证码图片
	 * 
	 * @param message
	 *            消息
	 * @param image
	 *            验证码图片
	 * @param callback
	 *            输入验证码完成
	 */
	void onCaptcha(String message, Bitmap image, BitmapCallback callback);

	/**
	 * 获取违章记录是出现异常
	 * 
	 * @param message
	 *            异常信息
	 */
	void onError(String message);
}
