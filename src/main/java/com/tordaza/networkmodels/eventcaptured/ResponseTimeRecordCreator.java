/*
 * Rebuilds ResponseTimeEvent objects from a Parcel and allocates typed ResponseTimeEvent arrays
 * whenever Android's Parcelable machinery unparcels them.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseTimeRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ResponseTimeEvent(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResponseTimeEvent[size];
    }
}
