/*
 * Insurance plan value that can travel in a Parcel. The Parcel constructor reads type, scope,
 * actualPrice and marketPrice in the same order writeToParcel writes them. A new field must be
 * added to both in the same position, or later fields are read from the wrong place.
 */
package cn.callalin.android.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车险套餐：类型、保障范围、市场价与实际价。优惠为两者之差。
 */
public final class CheXianDataItem implements Parcelable {

    public static final Parcelable.Creator<CheXianDataItem> CREATOR = new CheXianDataItemCreator();

    private String type;
    private String scope;
    private int actualPrice;
    private int marketPrice;

    public CheXianDataItem() {
    }

    CheXianDataItem(Parcel source) {
        type = source.readString();
        scope = source.readString();
        actualPrice = source.readInt();
        marketPrice = source.readInt();
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public final void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * getName returns the same field as getType, just as getDescription returns scope.
     */
    public final String getName() {
        return type;
    }

    public final String getDescription() {
        return scope;
    }

    public final int getOriginalPrice() {
        return marketPrice;
    }

    /**
     * For example, market 1200 and actual 980 give 220; an actual price above the market price
     * gives a negative value.
     */
    public final int getDiscount() {
        return marketPrice - actualPrice;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(scope);
        dest.writeInt(actualPrice);
        dest.writeInt(marketPrice);
    }
}
