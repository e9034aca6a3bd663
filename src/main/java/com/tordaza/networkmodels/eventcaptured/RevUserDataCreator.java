/*
 * Rebuilds RevUserData objects from a Parcel and allocates typed RevUserData arrays when Android's
 * Parcelable machinery unparcels them.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

public final class RevUserDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new RevUserData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RevUserData[size];
    }
}
