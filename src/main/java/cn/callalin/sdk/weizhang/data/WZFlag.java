package cn.callalin.sdk.weizhang.data;

/**
 * Source for the WZOption that CaptchaInfo.toRecord builds, copied field by field: a redirect URL
 * and its force flag. force is false until set.
 */
public final class WZFlag {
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
