package cn.callalin.sdk.weizhang.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One violation, or a summary whose items hold the individual records, as passed to
 * WZCallback.onData. amount and time are plain strings and are never parsed here.
 */
public final class ViolationRecord {
	private String time;
	private String amount;
	private int points;
	private String place;
	private String address;
	private Date date;
	private String recordNo;
	private boolean paid;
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
	 * @return the points
	 */
	public final int getPoints() {
		return points;
	}

	/**
	 * @param points
	 *            the points to set
	 */
	public final void setPoints(final int points) {
		this.points = points;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public final void setDetail(final WZOption detail) {
		this.detail = detail;
	}

	/**
	 * @param recordNo
	 *            the recordNo to set
	 */
	public final void setRecordNo(final String recordNo) {
		this.recordNo = recordNo;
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
	 * @param paid
	 *            the paid to set
	 */
	public final void setPaid(final boolean paid) {
		this.paid = paid;
	}

	/**
	 * @return the detail
	 */
	public final WZOption getDetail() {
		return detail;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public final void setTime(final String time) {
		this.time = time;
	}

	/**
	 * @return the recordNo
	 */
	public final String getRecordNo() {
		return recordNo;
	}

	/**
	 * @param place
	 *            the place to set
	 */
	public final void setPlace(final String place) {
		this.place = place;
	}

	/**
	 * @return the date
	 */
	public final Date getDate() {
		return date;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public final void setAmount(final String amount) {
		this.amount = amount;
	}

	/**
	 * @return the time
	 */
	public final String getTime() {
		return time;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public final void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * @return the place
	 */
	public final String getPlace() {
		return place;
	}

	/**
	 * @return the amount
	 */
	public final String getAmount() {
		return amount;
	}

	/**
	 * @return the address
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * @return the paid
	 */
	public final boolean isPaid() {
		return paid;
	}

	/**
	 * @return the items
	 */
	public final List<WZInfo> getItems() {
		return items;
	}

}
