package com.tordaza.models.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of Parcelable.Creator for reconstructing OnDemandSessionData from Parcel.
 */
public final class OnDemandCreator implements Parcelable.Creator {
    /**
     * Creates a new OnDemandSessionData instance from a Parcel.
     *
     * @param in The Parcel containing the serialized OnDemandSessionData
     * @return A reconstructed OnDemandSessionData instance
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        return new OnDemandSessionData(in);
    }

    /**
     * Creates an empty OnDemandSessionData array.
     *
     * @param size The size of the array to create
     * @return An array of OnDemandSessionData with the specified size
     */
    @Override
    public final Object[] newArray(int size) {
        return new OnDemandSessionData[size];
    }
}
