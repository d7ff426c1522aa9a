/*
 * A Parcelable car for a query, made of three strings and a map of extra parameters. writeToParcel
 * writes carNo, city, carType and then the map. The Parcel constructor reads them back in the same
 * order, so the two must change together.
 */
package cn.callalin.sdk.weizhang.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The car a query is for: plate number, city (the traffic bureau), plate type and the city rule's
 * fields, kept in the order they were put.
 */
public final class CarData implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CarDataCreator();

	private String carNo;
	private String city;
	private String carType;
	/**
	 * A LinkedHashMap keeps insertion order. getParams returns this live map, and callers add to
	 * it directly.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public CarData() {
	}

	CarData(Parcel source) {
		carNo = source.readString();
		city = source.readString();
		carType = source.readString();
		// readMap adds into an existing map, which is why params is created at its declaration.
		source.readMap(params, CarData.class.getClassLoader());
	}

	public final String getCarNo() {
		return carNo;
	}

	public final void setCarNumber(String carNo) {
		this.carNo = carNo;
	}

	public final String getCity() {
		return city;
	}

	public final void setJiaoGuanJu(String city) {
		this.city = city;
	}

	public final String getCarType() {
		return carType;
	}

	public final void setCarType(String carType) {
		this.carType = carType;
	}

	public final Map<String, String> getParams() {
		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(carNo);
		dest.writeString(city);
		dest.writeString(carType);
		dest.writeMap(params);
	}
}
