package cn.callalin.sdk.weizhang.data;

/**
 * A redirect URL plus its force flag, built from a WZFlag by CaptchaInfo.toRecord. force is false
 * until set.
 */
public final class WZOption {
	private String url;
	private boolean force;

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public final void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * @param force
	 *            the force to set
	 */
	public final void setForce(final boolean force) {
		this.force = force;
	}

	/**
	 * @return the force
	 */
	public final boolean isForce() {
		return force;
	}

}
