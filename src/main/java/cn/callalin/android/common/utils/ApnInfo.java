/*
 * A plain holder for one carrier APN row, with fifteen string fields that are each set through
 * their own setter. Nothing is checked or converted, so values are stored exactly as given, null
 * included.
 */
package cn.callalin.android.common.utils;

/**
 * One carrier APN row, as ApnReader reads it.
 */
public final class ApnInfo {
	private String apn;
	/**
	 * Kept as text like every other field. ApnUtils picks the active row by matching this column
	 * against "1".
	 */
	private String current;
	private String mcc;
	private String mmsc;
	private String mmsPort;
	private String mmsProxy;
	private String mnc;
	private String name;
	private String numeric;
	private String password;
	private String port;
	private String proxy;
	private String server;
	private String type;
	private String user;

	public void setApn(String apn) {
		this.apn = apn;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}

	public void setMmsPort(String mmsPort) {
		this.mmsPort = mmsPort;
	}

	public void setMmsProxy(String mmsProxy) {
		this.mmsProxy = mmsProxy;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
