package cn.callalin.city.weizhang.android;

/**
 * What LoginRunnable runs. Nothing in the app starts a sign-in and the sign-in service is not part
 * of this tree, so login does nothing.
 */
final class Login {

	void login() {
	}
}
