package cn.callalin.sdk.weizhang.data;

/**
 * Source for the WZOption that CaptchaInfo.toRecord builds, copied field by field. enabled is
 * false until set.
 */
public final class WZFlag {
	private String name;
	private boolean enabled;

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}

}
