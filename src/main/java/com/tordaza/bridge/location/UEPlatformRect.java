/*
 * Immutable rectangle made of a point and a size; Gson nests them under "origin" and "size",
 * giving JSON such as {"origin":{"x":1.0,"y":2.0},"size":{"width":3.0,"height":4.0}}.
 */
package com.tordaza.bridge.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UEPlatformRect {

    @Expose
    @SerializedName("origin")
    public final UEPlatformPoint mOrigin;

    @Expose
    @SerializedName("size")
    public final UEPlatformSize mSize;

    /**
     * Builds the point and size from the four floats and passes them to the two-argument
     * constructor.
     */
    public UEPlatformRect(float xValue, float yValue, float width, float height) {
        this(new UEPlatformPoint(xValue, yValue), new UEPlatformSize(width, height));
    }

    public UEPlatformRect(UEPlatformPoint origin, UEPlatformSize size) {
        mOrigin = origin;
        mSize = size;
    }

    @Override
    public String toString() {
        return "MisaRixRect{" +
                "mOrigin=" + mOrigin.toString() +
                ", mSize=" + mSize.toString() +
                '}';
    }
}
