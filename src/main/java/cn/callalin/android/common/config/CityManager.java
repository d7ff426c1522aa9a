package cn.callalin.android.common.config;

/**
 * Holds the user's current city for the library's screens.
 */
public interface CityManager {

	String getCity();

	void setCity(String city);
}
