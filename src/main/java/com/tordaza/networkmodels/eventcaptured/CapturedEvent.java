/*
 * Holds one captured event for the database and upload: Gson uses the SerializedName keys, and the
 * Parcelable form carries it between components. The constructor flattens property values of any
 * type to strings. In the parcel layout, enums go by ordinal and -1 marks a null enum or a null
 * property map, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tordaza.networkmodels.eventcaptured;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordaza.models.recording.enums.EventOrigin;
import com.tordaza.models.recording.enums.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * One event captured during a session.
 */
public final class CapturedEvent implements Parcelable {

    public static final Parcelable.Creator<CapturedEvent> CREATOR = new Parcelable.Creator<CapturedEvent>() {
        @Override
        public CapturedEvent createFromParcel(Parcel in) {
            return new CapturedEvent(in);
        }

        @Override
        public CapturedEvent[] newArray(int size) {
            return new CapturedEvent[size];
        }
    };

    @SerializedName("eventType")
    public EventType eventType;
    @SerializedName("origin")
    public EventOrigin origin;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("screenName")
    public String screenName;
    @SerializedName("properties")
    public HashMap<String, String> properties;

    public CapturedEvent(EventType eventType, EventOrigin origin, long timestamp, String screenName, Map<String, ?> properties) {
        this.eventType = eventType;
        this.origin = origin;
        this.timestamp = timestamp;
        this.screenName = screenName;
        // A null map stays null rather than becoming empty; the parcel keeps the two apart by
        // writing -1 instead of 0.
        if (properties != null) {
            this.properties = new HashMap<>();
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                // String.valueOf turns each value into text, so 3 becomes "3" and a null value
                // becomes "null".
                this.properties.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public CapturedEvent(Parcel in) {
        int type = in.readInt();
        // -1 means null; any other value indexes values(), so the enum order must be the same when
        // written and read.
        eventType = type < 0 ? null : EventType.values()[type];
        int from = in.readInt();
        origin = from < 0 ? null : EventOrigin.values()[from];
        timestamp = in.readLong();
        screenName = in.readString();
        int size = in.readInt();
        if (size >= 0) {
            properties = new HashMap<>();
            for (int i = 0; i < size; i++) {
                properties.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventType == null ? -1 : eventType.ordinal());
        dest.writeInt(origin == null ? -1 : origin.ordinal());
        dest.writeLong(timestamp);
        dest.writeString(screenName);
        // A null map is written as size -1 and nothing more, so the reader leaves properties null;
        // an empty map writes 0 and is read back as an empty map.
        if (properties == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(properties.size());
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
