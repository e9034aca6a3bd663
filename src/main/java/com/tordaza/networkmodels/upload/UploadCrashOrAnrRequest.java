/*
 * Holds the log files of one crash or ANR upload job together with the version key and device id
 * set on it afterwards. UploadClient walks its files and passes the whole request into each post.
 */
package com.tordaza.networkmodels.upload;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The crash or ANR logs of one upload job.
 */
public final class UploadCrashOrAnrRequest {

    @SerializedName("files")
    private final ArrayList<UploadFile> files;
    @SerializedName("versionKey")
    private String versionKey;
    @SerializedName("deviceId")
    private String deviceId;

    /**
     * The list is stored as given, not copied, so later changes to it show through getFiles.
     */
    public UploadCrashOrAnrRequest(ArrayList<UploadFile> files) {
        this.files = files;
    }

    public ArrayList<UploadFile> getFiles() {
        return files;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
