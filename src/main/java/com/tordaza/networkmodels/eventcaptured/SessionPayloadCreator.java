/*
 * Delegates to SessionPayload's Parcel constructor; newArray only allocates a null-filled array of
 * the requested size.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SessionPayload from a Parcel.
 */
public final class SessionPayloadCreator implements Parcelable.Creator<SessionPayload> {
    @Override
    public final SessionPayload createFromParcel(Parcel parcel) {
        return new SessionPayload(parcel);
    }

    @Override
    public final SessionPayload[] newArray(int size) {
        return new SessionPayload[size];
    }
}
