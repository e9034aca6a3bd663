/*
 * Wraps the SDK settings object that Gson reads from the setting key, plus a few getters that
 * return fixed values. Three chained checks confirm that the nested settings exist before callers
 * go deeper.
 */
package com.tordaza.networkmodels.tasklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.networkmodels.config.SdkSettings;

public class AppConfig {

    /**
     * 2 * 60 * 60 * 1000 = 7,200,000; read as milliseconds, that is two hours. The field is
     * public, static and not final, so any code can reassign it.
     */
    public static long TIMEOUT = 2 * 60 * 60 * 1000;

    @Expose
    @SerializedName(value = "setting")
    private SdkSettings plugSettings;

    /**
     * Returns the constant "1" whatever plugSettings holds; the other fixed getters below also
     * ignore the deserialized data.
     */
    public String getCaptureType() {
        return "1";
    }

    public boolean getConditionalCaptureStatus() {
        return false;
    }

    public SdkSettings getPlugSettings() {
        return plugSettings;
    }

    public int getVideoColor() {
        return 1;
    }

    public boolean isSendEventFile() {
        return true;
    }

    /**
     * True only when plugSettings, its observability settings and their Android settings are all
     * non-null. Each level is checked before it is dereferenced, so the call chain cannot hit a
     * null.
     */
    public boolean isValidAndroidSettingsPresent() {
        boolean isValid = isValidObservabilityPresent();
        if (isValid && plugSettings.getObservabilitySettings().getAndroidSettings() == null) {
            return false;
        }

        return isValid;
    }

    /**
     * Runs the plugSettings check first, so getObservabilitySettings is only called on a non-null
     * object.
     */
    public boolean isValidObservabilityPresent() {
        boolean isValid = isValidPlugSettingsPresent();
        if (isValid && plugSettings.getObservabilitySettings() == null) {
            return false;
        }

        return isValid;
    }

    /**
     * True exactly when plugSettings is non-null.
     */
    public boolean isValidPlugSettingsPresent() {
        return plugSettings == null ? false : true;
    }

    public void setPlugSettings(SdkSettings plugSettings) {
        this.plugSettings = plugSettings;
    }
}
