/*
 * Turns a GridLayout alignment-mode int into a constant that Gson writes under its own name.
 */
package com.tordaza.external.displaycrawler.internal.model;

import android.widget.GridLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum AlignmentMode {
    @SerializedName("ALIGN_BOUNDS")
    @Expose
    ALIGN_BOUNDS,
    @SerializedName("ALIGN_MARGINS")
    @Expose
    ALIGN_MARGINS,
    @SerializedName("UNKNOWN")
    @Expose
    UNKNOWN;

    /**
     * Only the two GridLayout constants are recognised; any other int, such as -1, gives UNKNOWN
     * rather than failing.
     */
    public static AlignmentMode toAlignmentMode(int mode) {
        if (mode == GridLayout.ALIGN_BOUNDS) {
            return ALIGN_BOUNDS;
        } else if (mode == GridLayout.ALIGN_MARGINS) {
            return ALIGN_MARGINS;
        } else {
            return UNKNOWN;
        }
    }
}
