/*
 * Serializable view visibility, converted from View's visibility flags.
 */
package com.tordaza.external.displaycrawler.internal.model;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum Visibility {
    @SerializedName("visible")
    @Expose
    VISIBLE,
    @SerializedName("invisible")
    @Expose
    INVISIBLE,
    @SerializedName("gone")
    @Expose
    GONE;

    public static Visibility getFromViewVisibility(int visibilityFlag) {
        // Only View.VISIBLE, GONE and INVISIBLE map to a value; any other int throws
        // IllegalArgumentException.
        switch (visibilityFlag) {
            case View.VISIBLE:
                return VISIBLE;
            case View.GONE:
                return GONE;
            case View.INVISIBLE:
                return INVISIBLE;
            default:
                throw new IllegalArgumentException("The argument should be one of VISIBLE, INVISIBLE and GONE from View.");
        }
    }
}
