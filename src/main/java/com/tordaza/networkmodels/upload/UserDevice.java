/*
 * Snapshot of the device, app and display a session was recorded on. The no-argument constructor
 * leaves every field empty. collect fills the fields from Build, the package manager, the default
 * locale and the display metrics, and returns this for chaining. The Parcel constructor and
 * writeToParcel must keep the same order: eight strings followed by two ints.
 */
package com.tordaza.networkmodels.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;
import com.tordaza.utilities.SdkInfo;
import com.tordaza.utilities.SessionUtils;

import java.util.Locale;

/**
 * The device and app a session was recorded on.
 */
public final class UserDevice implements Parcelable {

    public static final Parcelable.Creator<UserDevice> CREATOR = new Parcelable.Creator<UserDevice>() {
        @Override
        public UserDevice createFromParcel(Parcel in) {
            return new UserDevice(in);
        }

        @Override
        public UserDevice[] newArray(int size) {
            return new UserDevice[size];
        }
    };

    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("model")
    public String model;
    @SerializedName("osVersion")
    public String osVersion;
    @SerializedName("appPackage")
    public String appPackage;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("sdkVersion")
    public String sdkVersion;
    @SerializedName("locale")
    public String locale;
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("screenHeight")
    public int screenHeight;

    /**
     * Leaves all fields unset; used before collect, and by Gson, which fills fields directly.
     */
    public UserDevice() {
    }

    /**
     * Reads in writeToParcel's order; a mismatch would put, say, the model into manufacturer.
     */
    public UserDevice(Parcel in) {
        deviceId = in.readString();
        manufacturer = in.readString();
        model = in.readString();
        osVersion = in.readString();
        appPackage = in.readString();
        appVersion = in.readString();
        sdkVersion = in.readString();
        locale = in.readString();
        screenWidth = in.readInt();
        screenHeight = in.readInt();
    }

    /**
     * Fills this instance from the device and the app's package, and returns it.
     */
    public UserDevice collect(Context context) {
        deviceId = SessionUtils.getDeviceId(context);
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        appPackage = context.getPackageName();
        // If the package lookup fails, appVersion is null instead of aborting; the remaining
        // fields are still filled.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            appVersion = null;
        }
        sdkVersion = SdkInfo.version;
        // Locale.toString gives a form such as en_US.
        locale = Locale.getDefault().toString();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel counts from the resources' display metrics, not density-independent units.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(manufacturer);
        dest.writeString(model);
        dest.writeString(osVersion);
        dest.writeString(appPackage);
        dest.writeString(appVersion);
        dest.writeString(sdkVersion);
        dest.writeString(locale);
        dest.writeInt(screenWidth);
        dest.writeInt(screenHeight);
    }
}
