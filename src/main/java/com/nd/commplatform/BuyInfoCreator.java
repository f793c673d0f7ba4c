/*
 * Rebuilds an NdBuyInfo from a Parcel, reading order serial, name, description, price, fee, count
 * and callback URL.
 */
package com.nd.commplatform;

import android.os.Parcel;
import android.os.Parcelable;

final class BuyInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        NdBuyInfo buyInfo = new NdBuyInfo();
        // Parcel values carry no names, so this read order must match the writing side exactly;
        // any mismatch shifts every later field.
        buyInfo.setOrderSerial(parcel.readString());
        buyInfo.setProductName(parcel.readString());
        buyInfo.setProductDesc(parcel.readString());
        buyInfo.setPrice(parcel.readFloat());
        buyInfo.setFee(parcel.readFloat());
        buyInfo.setCount(parcel.readInt());
        buyInfo.setCallbackUrl(parcel.readString());
        return buyInfo;
    }

    @Override
    public final Object[] newArray(int size) {
        return null;
    }
}
