/*
 * Immutable width/height pair whose Gson annotations write the fields under the JSON keys "width"
 * and "height", and keep them when Gson serializes only @Expose fields.
 */
package com.tordaza.bridge.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UEPlatformSize {

    @Expose
    @SerializedName("width")
    public final float mWidth;

    @Expose
    @SerializedName("height")
    public final float mHeight;

    public UEPlatformSize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return "MisaRixSize{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}
