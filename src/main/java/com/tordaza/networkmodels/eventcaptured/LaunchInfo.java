package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Information about a system app launch: its type and its latency.
 * Implements Parcelable so it can be passed between Android components.
 */
public final class LaunchInfo implements Parcelable {
    
    /**
     * Android finds this public static CREATOR field by name when unparcelling LaunchInfo.
     */
    public static final Creator<LaunchInfo> CREATOR = new LaunchInfoCreator();

    @SerializedName("type")
    private String type;

    @SerializedName("latency")
    private long latency;

    /**
     * Creates a LaunchInfo from a Parcel.
     * This is used by the Parcelable interface.
     *
     * @param in The Parcel containing the data.
     */
    public LaunchInfo(Parcel in) {
        // Read order, type then latency, must match the write order in writeToParcel, or the
        // values get swapped or corrupted.
        type = in.readString();
        latency = in.readLong();
    }

    /**
     * Constructor for creating a LaunchInfo instance.
     *
     * @param type    The type of the launch.
     * @param latency The time taken for the launch to complete.
     */
    public LaunchInfo(String type, long latency) {
        this.type = type;
        this.latency = latency;
    }

    @Override
    public final int describeContents() {
        return 0; // Indicates that this Parcelable object does not contain any special objects
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(latency);
    }

}
