/*
 * Holds one log record as eleven string fields, each bound by Gson annotations to a fixed JSON key
 * such as ddsource, session_id or user_id. The constructor fills every field from positional
 * arguments, and the getters and setters then read or replace one field at a time. No value is
 * checked, trimmed or defaulted, so a null passed in stays null.
 */
package com.tordaza.networkmodels.logging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataDogLogEntry {

    @Expose
    @SerializedName("ddsource")
    private String ddSource;

    @Expose
    @SerializedName("ddtags")
    private String ddTags;

    @Expose
    @SerializedName("hostname")
    private String hostName;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("service")
    private String service;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * This key is camel case (className), while session_id, version_key and user_id use
     * underscores, so the JSON names must be matched exactly as written here.
     */
    @Expose
    @SerializedName("className")
    private String className;

    @Expose
    @SerializedName("session_id")
    private String sessionId;

    @Expose
    @SerializedName("version_key")
    private String versionKey;

    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * All eleven parameters are Strings, so swapping two of them, such as sessionId and
     * versionKey, still compiles. Keep the order ddSource, ddTags, hostName, message, service,
     * status, timestamp, className, sessionId, versionKey, userId.
     */
    public DataDogLogEntry(String ddSource, String ddTags, String hostName, String message, String service,
                           String status, String timestamp, String className, String sessionId, String versionKey, String userId) {
        this.ddSource = ddSource;
        this.ddTags = ddTags;
        this.hostName = hostName;
        this.message = message;
        this.service = service;
        this.status = status;
        this.timestamp = timestamp;
        this.className = className;
        this.sessionId = sessionId;
        this.versionKey = versionKey;
        this.userId = userId;
    }

    public String getClassName() {
        return className;
    }

    public String getDdSource() {
        return ddSource;
    }

    public String getDdTags() {
        return ddTags;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMessage() {
        return message;
    }

    public String getService() {
        return service;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The timestamp is stored as given; nothing here parses or formats it.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersionKey() {
        return versionKey;
    }

    /**
     * Setters replace a field with no validation. Setting null removes that key from the output
     * under Gson's default settings, which leave null fields out.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public void setDdSource(String ddSource) {
        this.ddSource = ddSource;
    }

    public void setDdTags(String ddTags) {
        this.ddTags = ddTags;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }
}
