package cn.callalin.sdk.weizhang.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A query's reply as passed to WZCallback.onData: on success the car's plate type, colour and
 * inspection expiry and its violations (items); otherwise the message, the fail type and the
 * redirect (detail). inspectionExpiry and carColor are plain strings and are never parsed here.
 */
public final class ViolationRecord {
	private String carColor;
	private String inspectionExpiry;
	private int failType;
	private String plateType;
	private String message;
	private Date date;
	private String carNo;
	private boolean success;
	private WZOption detail;
	private List<WZInfo> items;

	/**
	 * items starts as an empty list, not null, so callers can add to it directly. setItems may
	 * still replace it with null.
	 */
	public ViolationRecord() {
		super();
		items = new ArrayList<WZInfo>();
	}

	/**
	 * @return the failType
	 */
	public final int getFailType() {
		return failType;
	}

	/**
	 * @param failType
	 *            the failType to set
	 */
	public final void setFailType(final int failType) {
		this.failType = failType;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public final void setDetail(final WZOption detail) {
		this.detail = detail;
	}

	/**
	 * @param carNo
	 *            the carNo to set
	 */
	public final void setCarNo(final String carNo) {
		this.carNo = carNo;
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
		// Keeps the caller's list itself, so later changes to that list show through this record.
		this.items = items;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public final void setSuccess(final boolean success) {
		this.success = success;
	}

	/**
	 * @return the detail
	 */
	public final WZOption getDetail() {
		return detail;
	}

	/**
	 * @param carColor
	 *            the carColor to set
	 */
	public final void setCarColor(final String carColor) {
		this.carColor = carColor;
	}

	/**
	 * @return the carNo
	 */
	public final String getCarNo() {
		return carNo;
	}

	/**
	 * @param plateType
	 *            the plateType to set
	 */
	public final void setPlateType(final String plateType) {
		this.plateType = plateType;
	}

	/**
	 * @return the date
	 */
	public final Date getDate() {
		return date;
	}

	/**
	 * @param inspectionExpiry
	 *            the inspectionExpiry to set
	 */
	public final void setInspectionExpiry(final String inspectionExpiry) {
		this.inspectionExpiry = inspectionExpiry;
	}

	/**
	 * @return the carColor
	 */
	public final String getCarColor() {
		return carColor;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the plateType
	 */
	public final String getPlateType() {
		return plateType;
	}

	/**
	 * @return the inspectionExpiry
	 */
	public final String getInspectionExpiry() {
		return inspectionExpiry;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @return the success
	 */
	public final boolean isSuccess() {
		return success;
	}

	/**
	 * @return the items
	 */
	public final List<WZInfo> getItems() {
		return items;
	}

}
