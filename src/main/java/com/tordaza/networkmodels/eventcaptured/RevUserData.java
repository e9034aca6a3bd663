/*
 * Immutable org id, user id and anonymous flag, saved by CrashHandlers through SessionUtils and
 * attached as user data to each ended session.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The rev org and user ids a session belongs to.
 */
public final class RevUserData implements Parcelable {

    public static final Parcelable.Creator<RevUserData> CREATOR = new RevUserDataCreator();

    @SerializedName("revOrgId")
    public final String revOrgId;

    @SerializedName("revUserId")
    public final String revUserId;

    @SerializedName("isAnonymous")
    public final boolean isAnonymous;

    public RevUserData(String revOrgId, String revUserId, boolean isAnonymous) {
        this.revOrgId = revOrgId;
        this.revUserId = revUserId;
        this.isAnonymous = isAnonymous;
    }

    /**
     * Must read in write order: org id, user id, then the flag.
     */
    public RevUserData(Parcel parcel) {
        this.revOrgId = parcel.readString();
        this.revUserId = parcel.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        this.isAnonymous = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(revOrgId);
        parcel.writeString(revUserId);
        parcel.writeByte((byte) (isAnonymous ? 1 : 0));
    }
}
