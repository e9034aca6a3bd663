/*
 * Records a named timer's start and end in epoch milliseconds, as measured by
 * CrashHandlers.endTimer, and carries them through Gson and Parcel.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A measured duration (an ended timer) captured during a session.
 */
public final class ResponseTimeEvent implements Parcelable {

    public static final Parcelable.Creator<ResponseTimeEvent> CREATOR = new ResponseTimeRecordCreator();

    @SerializedName("name")
    public String name;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("endTime")
    public long endTime;

    public ResponseTimeEvent(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, start, end. Changing one order
     * without the other shifts the values into the wrong fields.
     */
    public ResponseTimeEvent(Parcel parcel) {
        this.name = parcel.readString();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }
}
