/*
 * Runnable wrapper that calls login on the stored Login object each time it runs.
 */
package cn.callalin.city.weizhang.android;

final class LoginRunnable implements Runnable {
	final Login login;
	
	LoginRunnable(Login login) {
		this.login = login;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		login.login();
	}

}
