/*
 * Pairs the quality and mode a session used and carries them through Gson and Parcel, writing each
 * enum as its ordinal with -1 standing for null.
 */
package com.tordaza.networkmodels.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordaza.models.recording.enums.RecordMode;
import com.tordaza.models.recording.enums.VideoQuality;

/**
 * The video quality and record mode a session was recorded with.
 */
public final class RecordingDetails implements Parcelable {

    public static final Parcelable.Creator<RecordingDetails> CREATOR = new Parcelable.Creator<RecordingDetails>() {
        @Override
        public RecordingDetails createFromParcel(Parcel in) {
            return new RecordingDetails(in);
        }

        @Override
        public RecordingDetails[] newArray(int size) {
            return new RecordingDetails[size];
        }
    };

    @SerializedName("videoQuality")
    public final VideoQuality videoQuality;
    @SerializedName("recordMode")
    public final RecordMode recordMode;

    public RecordingDetails(VideoQuality videoQuality, RecordMode recordMode) {
        this.videoQuality = videoQuality;
        this.recordMode = recordMode;
    }

    public RecordingDetails(Parcel in) {
        int quality = in.readInt();
        // Example: MEDIUM is written as 1 and read back as values()[1], while -1 gives null. The
        // mapping holds only while VideoQuality's constant order is unchanged.
        videoQuality = quality < 0 ? null : VideoQuality.values()[quality];
        int mode = in.readInt();
        recordMode = mode < 0 ? null : RecordMode.values()[mode];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: quality first, then mode.
        dest.writeInt(videoQuality == null ? -1 : videoQuality.ordinal());
        dest.writeInt(recordMode == null ? -1 : recordMode.ordinal());
    }
}
