/*
 * Rebuilds LaunchInfo objects from a Parcel and allocates typed LaunchInfo arrays when Android
 * unparcels them.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

public final class LaunchInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LaunchInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LaunchInfo[size];
    }
}
