/*
 * Delegates to TaskItem's Parcel constructor; newArray only allocates a null-filled array of the
 * requested size.
 */
package com.tordaza.networkmodels.tasklist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TaskItem from a Parcel.
 */
public final class TaskItemCreator implements Parcelable.Creator<TaskItem> {
    @Override
    public final TaskItem createFromParcel(Parcel parcel) {
        return new TaskItem(parcel);
    }

    @Override
    public final TaskItem[] newArray(int size) {
        return new TaskItem[size];
    }
}
