package cn.callalin.android.common.activity;

/**
 * Runs loadCities off the UI thread, so any view updates must be posted back.
 */
final class SelectCityLoadThread extends Thread {
	final SelectCity city;

	SelectCityLoadThread(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void run() {
		SelectCity.loadCities(city);
	}
}
