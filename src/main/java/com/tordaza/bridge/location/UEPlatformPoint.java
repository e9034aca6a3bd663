/*
 * Immutable x/y coordinate whose Gson annotations write the fields under the JSON keys "x" and
 * "y", and keep them when Gson is set to serialize only @Expose fields.
 */
package com.tordaza.bridge.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UEPlatformPoint {

    @Expose
    @SerializedName("x")
    public final float mValueX;

    @Expose
    @SerializedName("y")
    public final float mValueY;

    public UEPlatformPoint(float x, float y) {
        mValueX = x;
        mValueY = y;
    }

    @Override
    public String toString() {
        return "MisaRixPoint{" +
                "mValueX=" + mValueX +
                ", mValueY=" + mValueY +
                '}';
    }
}
