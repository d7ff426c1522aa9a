package cn.callalin.sdk.weizhang.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator that rebuilds CarData through its Parcel constructor and makes CarData arrays
 * of a requested size.
 */
final class CarDataCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel source) {
		return new CarData(source);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new CarData[size];
	}
}
