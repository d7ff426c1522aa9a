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
	private String carNo;
	private String scriptUrl;
	private Bitmap image;
	private String sessionId;
	private boolean success;
	private String inspectionExpiry;
	private String prompt;
	private String plateType;
	private String carColor;
	private WZFlag flag;
	private String message;
	private int failType;
	private int timeoutSeconds;
	private List<WZInfo> items;
	private Date date;

	/**
	 * timeoutSeconds is 15 unless changed. items starts empty, not null.
	 */
	public CaptchaInfo() {
		super();
		timeoutSeconds = 15;
		items = new ArrayList<WZInfo>();
	}

	/**
	 * Fields go to the record's fields of the same names; prompt goes to message.
	 */
	public final ViolationRecord toRecord() {
		final ViolationRecord record = new ViolationRecord();
		record.setCarColor(carColor);
		record.setInspectionExpiry(inspectionExpiry);
		record.setCarNo(carNo);
		record.setPlateType(plateType);
		record.setMessage(prompt);
		record.setFailType(failType);
		record.setDate(date);
		// A null flag leaves the record's detail null. Otherwise the flag's values are copied into
		// a new WZOption.
		if (flag != null) {
			final WZOption detail = new WZOption();
			detail.setForce(flag.isForce());
			detail.setUrl(flag.getUrl());
			record.setDetail(detail);
		}
		record.setSuccess(success);
		// The same list is shared, not copied, so edits through the record show up here too.
		record.setItems(items);
		return record;
	}

	/**
	 * @param timeoutSeconds
	 *            the timeoutSeconds to set
	 */
	public final void setTimeoutSeconds(final int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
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
	 * @param date
	 *            the date to set
	 */
	public final void setDate(final Date date) {
		this.date = date;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public final void setItems(final List<WZInfo> items) {
		this.items = items;
	}

	/**
	 * @param scriptUrl
	 *            the scriptUrl to set
	 */
	public final void setScriptUrl(final String scriptUrl) {
		this.scriptUrl = scriptUrl;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public final void setSuccess(final boolean success) {
		this.success = success;
	}

	/**
	 * @return the scriptUrl
	 */
	public final String getScriptUrl() {
		return scriptUrl;
	}

	/**
	 * @param failType
	 *            the failType to set
	 */
	public final void setFailType(final int failType) {
		this.failType = failType;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the timeoutSeconds
	 */
	public final int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public final void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param carNo
	 *            the carNo to set
	 */
	public final void setCarNo(final String carNo) {
		this.carNo = carNo;
	}

	/**
	 * @return the ready
	 */
	public final boolean isReady() {
		// True only when StringUtils.isNotEmpty accepts sessionId and an image is set.
		return StringUtils.isNotEmpty(sessionId) && (image != null);
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param carColor
	 *            the carColor to set
	 */
	public final void setCarColor(final String carColor) {
		this.carColor = carColor;
	}

	/**
	 * @return the sessionId
	 */
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * @param plateType
	 *            the plateType to set
	 */
	public final void setPlateType(final String plateType) {
		this.plateType = plateType;
	}

	/**
	 * @return the image
	 */
	public final Bitmap getImage() {
		return image;
	}

	/**
	 * @param inspectionExpiry
	 *            the inspectionExpiry to set
	 */
	public final void setInspectionExpiry(final String inspectionExpiry) {
		this.inspectionExpiry = inspectionExpiry;
	}

	/**
	 * @param prompt
	 *            the prompt to set
	 */
	public final void setPrompt(final String prompt) {
		this.prompt = prompt;
	}
}
