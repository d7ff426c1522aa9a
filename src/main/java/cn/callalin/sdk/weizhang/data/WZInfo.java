package cn.callalin.sdk.weizhang.data;

import java.io.Serializable;

/**
 * Summary for one car: city, the car, engine and frame numbers, count, score, fine and a message.
 * The class uses default Java serialization, so renaming or retyping a field changes the
 * serialized form.
 */
public class WZInfo implements Serializable {
	private String city;

	private String carNumber;

	private String engineNumber;

	private String frameNumber;

	private int count;

	private int score;

	private int fine;

	private String message;

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public final void setScore(final int score) {
		this.score = score;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the score
	 */
	public final int getScore() {
		return score;
	}

	/**
	 * @param fine
	 *            the fine to set
	 */
	public final void setFine(final int fine) {
		this.fine = fine;
	}

	/**
	 * @param carNumber
	 *            the carNumber to set
	 */
	public final void setCarNumber(final String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * @return the fine
	 */
	public final int getFine() {
		return fine;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public final void setCount(final int count) {
		this.count = count;
	}

	/**
	 * @param engineNumber
	 *            the engineNumber to set
	 */
	public final void setEngineNumber(final String engineNumber) {
		this.engineNumber = engineNumber;
	}

	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @param frameNumber
	 *            the frameNumber to set
	 */
	public final void setFrameNumber(final String frameNumber) {
		this.frameNumber = frameNumber;
	}

	/**
	 * @return the carNumber
	 */
	public final String getCarNumber() {
		return carNumber;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public final void setCity(final String city) {
		this.city = city;
	}

	/**
	 * @return the engineNumber
	 */
	public final String getEngineNumber() {
		return engineNumber;
	}

	/**
	 * @return the frameNumber
	 */
	public final String getFrameNumber() {
		return frameNumber;
	}

	/**
	 * @return the city
	 */
	public final String getCity() {
		return city;
	}

}
