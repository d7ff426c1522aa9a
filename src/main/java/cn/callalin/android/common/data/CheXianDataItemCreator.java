/*
 * Rebuilds CheXianDataItem objects from a Parcel through its Parcel constructor, and makes typed
 * arrays of the requested size for Android's Parcelable machinery.
 */
package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CheXianDataItemCreator implements Parcelable.Creator<CheXianDataItem> {
    @Override
    public final CheXianDataItem createFromParcel(Parcel source) {
        return new CheXianDataItem(source);
    }

    @Override
    public final CheXianDataItem[] newArray(int size) {
        return new CheXianDataItem[size];
    }
}
