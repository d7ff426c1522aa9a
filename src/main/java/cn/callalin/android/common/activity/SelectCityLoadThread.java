package cn.callalin.android.common.activity;

/**
 * Runs locateCity off the UI thread, so any view updates must be posted back.
 */
final class SelectCityLoadThread extends Thread {
	final SelectCity city;

	SelectCityLoadThread(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void run() {
		city.locateCity();
	}
}
