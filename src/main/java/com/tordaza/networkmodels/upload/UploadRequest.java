/*
 * Describes one session-zip upload job: the files, plus metadata set afterwards through setters
 * and serialised by Gson. UploadClient iterates getFiles and hands this request to every post.
 * requestFileSize is the only place fileSize is assigned, so it stays 0 until that call.
 */
package com.tordaza.networkmodels.upload;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

/**
 * The session zips of one upload job.
 */
public final class UploadRequest {

    @SerializedName("files")
    private final ArrayList<UploadFile> files;
    @SerializedName("versionKey")
    private String versionKey;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("screenDescription")
    private String screenDescription;
    @SerializedName("timeInMillis")
    private long timeInMillis;
    @SerializedName("fileSize")
    private long fileSize;

    public UploadRequest(ArrayList<UploadFile> files) {
        this.files = files;
    }

    public ArrayList<UploadFile> getFiles() {
        return files;
    }

    /**
     * A null or empty list is invalid; whether the files still exist on disk is not checked here.
     */
    public boolean isDataValid() {
        return files != null && !files.isEmpty();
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

    public String getScreenDescription() {
        return screenDescription;
    }

    public void setScreenDescription(String screenDescription) {
        this.screenDescription = screenDescription;
    }

    /**
     * Returns the milliseconds as text, "0" when never set.
     */
    public String getTimeInMillisString() {
        return String.valueOf(timeInMillis);
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    /**
     * Sums the sizes of the files that still exist.
     */
    public long requestFileSize() {
        long size = 0L;
        if (files != null) {
            for (UploadFile file : files) {
                // File.length returns 0 for a missing path, so deleted files add nothing: files of
                // 100 and 250 bytes plus one gone give 350.
                size += new File(file.path).length();
            }
        }
        fileSize = size;
        return size;
    }
}
