package cn.callalin.sdk.weizhang.data;

import android.graphics.Bitmap;

import cn.callalin.sdk.weizhang.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Captcha state for one query together with the results gathered so far. toRecord turns these
 * results into a ViolationRecord.
 */
public final class CaptchaInfo {
	private String token;
	private String captchaUrl;
	private Bitmap image;
	private String captchaCode;
	private boolean needInput;
	private String signature;
	private String prompt;
	private String hint;
	private String cookie;
	private WZFlag flag;
	private String message;
	private int points;
	private int maxAttempts;
	private List<WZInfo> items;
	private Date expireTime;

	/**
	 * maxAttempts is 15 unless changed. items starts empty, not null.
	 */
	public CaptchaInfo() {
		super();
		maxAttempts = 15;
		items = new ArrayList<WZInfo>();
	}

	/**
	 * Fields map by position, not by name: cookie to carColor, signature to inspectionExpiry, token
	 * to carNo, hint to plateType, prompt to message, points to failType, expireTime to date,
	 * needInput to success. Renaming either side must keep this mapping.
	 */
	public final ViolationRecord toRecord() {
		final ViolationRecord record = new ViolationRecord();
		record.setCarColor(cookie);
		record.setInspectionExpiry(signature);
		record.setCarNo(token);
		record.setPlateType(hint);
		record.setMessage(prompt);
		record.setFailType(points);
		record.setDate(expireTime);
		// A null flag leaves the record's detail null. Otherwise the flag's values are copied into
		// a new WZOption.
		if (flag != null) {
			final WZOption detail = new WZOption();
			detail.setEnabled(flag.isEnabled());
			detail.setName(flag.getName());
			record.setDetail(detail);
		}
		record.setSuccess(needInput);
		// The same list is shared, not copied, so edits through the record show up here too.
		record.setItems(items);
		return record;
	}

	/**
	 * @param maxAttempts
	 *            the maxAttempts to set
	 */
	public final void setMaxAttempts(final int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public final void setImage(final Bitmap image) {
		this.image = image;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public final void setFlag(final WZFlag flag) {
		this.flag = flag;
	}

	/**
	 * @param expireTime
	 *            the expireTime to set
	 */
	public final void setExpireTime(final Date expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(final List<WZInfo> items) {
		this.items = items;
	}

	/**
	 * @param captchaUrl
	 *            the captchaUrl to set
	 */
	public final void setCaptchaUrl(final String captchaUrl) {
		this.captchaUrl = captchaUrl;
	}

	/**
	 * @param needInput
	 *            the needInput to set
	 */
	public final void setNeedInput(final boolean needInput) {
		this.needInput = needInput;
	}

	/**
	 * @return the captchaUrl
	 */
	public final String getCaptchaUrl() {
		return captchaUrl;
	}

	/**
	 * @param points
	 *            the points to set
	 */
	public final void setPoints(final int points) {
		this.points = points;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the maxAttempts
	 */
	public final int getMaxAttempts() {
		return maxAttempts;
	}

	/**
	 * @param captchaCode
	 *            the captchaCode to set
	 */
	public final void setCaptchaCode(final String captchaCode) {
		this.captchaCode = captchaCode;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public final void setToken(final String token) {
		this.token = token;
	}

	/**
	 * @return the ready
	 */
	public final boolean isReady() {
		// True only when StringUtils.isNotEmpty accepts captchaCode and an image is set.
		return StringUtils.isNotEmpty(captchaCode) && (image != null);
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param cookie
	 *            the cookie to set
	 */
	public final void setCookie(final String cookie) {
		this.cookie = cookie;
	}

	/**
	 * @return the captchaCode
	 */
	public final String getCaptchaCode() {
		return captchaCode;
	}

	/**
	 * @param hint
	 *            the hint to set
	 */
	public final void setHint(final String hint) {
		this.hint = hint;
	}

	/**
	 * @return the image
	 */
	public final Bitmap getImage() {
		return image;
	}

	/**
	 * @param signature
	 *            the signature to set
	 */
	public final void setSignature(final String signature) {
		this.signature = signature;
	}

	/**
	 * @param prompt
	 *            the prompt to set
	 */
	public final void setPrompt(final String prompt) {
		this.prompt = prompt;
	}
}
