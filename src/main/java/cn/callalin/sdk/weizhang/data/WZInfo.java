package cn.callalin.sdk.weizhang.data;

import java.io.Serializable;

/**
 * One violation of a query's reply: its handling status, time, address and rule, its index in the
 * reply, the fine, the penalty points and the deciding authority.
 */
public class WZInfo implements Serializable {
	private String status;

	private String time;

	private String address;

	private String rule;

	private int index;

	private int fine;

	private int score;

	private String authority;

	/**
	 * @return the authority
	 */
	public final String getAuthority() {
		return authority;
	}

	/**
	 * @param fine
	 *            the fine to set
	 */
	public final void setFine(final int fine) {
		this.fine = fine;
	}

	/**
	 * @param authority
	 *            the authority to set
	 */
	public final void setAuthority(final String authority) {
		this.authority = authority;
	}

	/**
	 * @return the fine
	 */
	public final int getFine() {
		return fine;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public final void setScore(final int score) {
		this.score = score;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public final void setTime(final String time) {
		this.time = time;
	}

	/**
	 * @return the score
	 */
	public final int getScore() {
		return score;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public final void setIndex(final int index) {
		this.index = index;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public final void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @param rule
	 *            the rule to set
	 */
	public final void setRule(final String rule) {
		this.rule = rule;
	}

	/**
	 * @return the time
	 */
	public final String getTime() {
		return time;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return the address
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * @return the rule
	 */
	public final String getRule() {
		return rule;
	}

	/**
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

}
