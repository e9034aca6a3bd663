/*
 * Read-only flags that Gson fills from JSON, one per third-party SDK. Any key missing from the
 * JSON leaves its flag false.
 */
package com.tordaza.networkmodels.tasklist;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyClientDTO {

    @SerializedName("cleverTap")
    private boolean cleverTap;
    @SerializedName("amplitude")
    private boolean amplitude;
    @SerializedName("appsFlyer")
    private boolean appsFlyer;
    @SerializedName("mixpanel")
    private boolean mixpanel;
    @SerializedName("moEngage")
    private boolean moEngage;
    @SerializedName("apptimize")
    private boolean apptimize;
    /**
     * The JSON key firebaseCrashlytics maps to the field crashlytics, which is read through
     * isCrashlytics.
     */
    @SerializedName("firebaseCrashlytics")
    private boolean crashlytics;
    /**
     * The JSON key firebaseGoogleAnalytics maps to googleAnalytics. It is a different flag from
     * googleAnalytics360 on the next key.
     */
    @SerializedName("firebaseGoogleAnalytics")
    private boolean googleAnalytics;
    @SerializedName("googleAnalytics360")
    private boolean googleAnalytics360;
    /**
     * A single flag for any SDK not listed above; it does not say which one.
     */
    @SerializedName("otherThirdParty")
    private boolean otherThirdParty;

    public boolean isAmplitude() {
        return amplitude;
    }

    public boolean isAppsFlyer() {
        return appsFlyer;
    }

    public boolean isApptimize() {
        return apptimize;
    }

    public boolean isCleverTap() {
        return cleverTap;
    }

    public boolean isCrashlytics() {
        return crashlytics;
    }

    public boolean isGoogleAnalytics() {
        return googleAnalytics;
    }

    public boolean isGoogleAnalytics360() {
        return googleAnalytics360;
    }

    public boolean isMixpanel() {
        return mixpanel;
    }

    public boolean isMoEngage() {
        return moEngage;
    }

    public boolean isOtherThirdParty() {
        return otherThirdParty;
    }

}
