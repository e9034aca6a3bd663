/*
 * Android Parcelable value object for a task: a row id, four text fields and a creation time.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, because a Parcel is read back in the order it was written.
 */
package com.tordaza.networkmodels.tasklist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TaskItem implements Parcelable {


    /**
     * The no-argument constructor sets this to -1; fields that are never assigned stay null or 0.
     */
    public long rowId;
    public String name;
    public String description;
    public String label;
    public String tag;
    @Expose
    @SerializedName("createdAt")
    private long createdAt;

    /**
     * Android looks up this static field, named CREATOR, to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TaskItem> CREATOR = new TaskItemCreator();

    public TaskItem() {
        rowId = -1;
    }

    /**
     * Reads rowId, name, description, label, tag and createdAt in that order. Adding a field here
     * without adding it at the same position in writeToParcel shifts every later read.
     */
    public TaskItem(Parcel parcel) {
        rowId = parcel.readLong();
        name = parcel.readString();
        description = parcel.readString();
        label = parcel.readString();
        tag = parcel.readString();
        createdAt = parcel.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns label, which is null when never set.
     */
    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(rowId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(label);
        parcel.writeString(tag);
        parcel.writeLong(createdAt);
    }

}
