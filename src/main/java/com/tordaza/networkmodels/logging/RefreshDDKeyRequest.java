/*
 * Request body that carries a version key and an integer platform code, serialized by Gson under
 * the keys versionKey and platform.
 */
package com.tordaza.networkmodels.logging;

import com.google.gson.annotations.SerializedName;

public class RefreshDDKeyRequest {

    @SerializedName("versionKey")
    public String versionKey;

    /**
     * As a primitive int, platform is always written to JSON, while a null versionKey is left out
     * under Gson's default settings.
     */
    @SerializedName("platform")
    public int platform;

    public RefreshDDKeyRequest(String versionKey, int platform) {
        this.versionKey = versionKey;
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVersionKey(String versionKey) {
        this.versionKey = versionKey;
    }
}
