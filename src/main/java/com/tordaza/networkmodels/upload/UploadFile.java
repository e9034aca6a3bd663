/*
 * An immutable path and recording type for one queued file; UploadClient reads the path to find
 * the file and derive its database key.
 */
package com.tordaza.networkmodels.upload;

import com.google.gson.annotations.SerializedName;
import com.tordaza.models.recording.enums.RecordingType;

/**
 * One file queued for upload.
 */
public final class UploadFile {

    @SerializedName("path")
    public final String path;
    @SerializedName("type")
    public final RecordingType type;

    public UploadFile(String path, RecordingType type) {
        this.path = path;
        this.type = type;
    }
}
