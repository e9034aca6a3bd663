package com.tordaza.networkmodels.config;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK settings of an app config: observability settings per platform and the cipher key
 * session payloads are encrypted with.
 */
public class SdkSettings {

    @SerializedName("observability")
    private ObservabilitySettings observabilitySettings;

    @SerializedName("cipher")
    private CipherSettings cipherSettings;

    public ObservabilitySettings getObservabilitySettings() {
        return observabilitySettings;
    }

    public CipherSettings getCipherSettings() {
        return cipherSettings;
    }

    public static class ObservabilitySettings {

        @SerializedName("android")
        private Object androidSettings;

        public Object getAndroidSettings() {
            return androidSettings;
        }
    }

    public static class CipherSettings {

        @SerializedName("key")
        private String key;

        public String getKey() {
            return key;
        }
    }
}
