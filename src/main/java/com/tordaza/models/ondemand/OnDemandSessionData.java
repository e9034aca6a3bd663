/*
 * Carries one on-demand session's user identifier, file size and date added across a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the
 * Android framework finds CREATOR by name to rebuild instances.
 */
package com.tordaza.models.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata of one locally kept on-demand session.
 */
public final class OnDemandSessionData implements Parcelable {

    /**
     * Parcelable requires a public static field named CREATOR; without it the object cannot be
     * read back from a Parcel.
     */
    public static final Parcelable.Creator<OnDemandSessionData> CREATOR = new OnDemandCreator();

    public String userIdentifier;
    public long fileSize;
    public long dateAdded;

    public OnDemandSessionData(String userIdentifier, long fileSize, long dateAdded) {
        this.userIdentifier = userIdentifier;
        this.fileSize = fileSize;
        this.dateAdded = dateAdded;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: string, long, long. Changing the
     * order or types in one place without the other corrupts every value read.
     */
    public OnDemandSessionData(Parcel in) {
        this.userIdentifier = in.readString();
        this.fileSize = in.readLong();
        this.dateAdded = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIdentifier);
        dest.writeLong(fileSize);
        dest.writeLong(dateAdded);
    }
}
