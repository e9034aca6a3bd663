/*
 * Serializable layout direction, converted from a raw direction int.
 */
package com.tordaza.external.displaycrawler.internal.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum LayoutDirection {
    @SerializedName("LAYOUT_DIRECTION_LTR")
    @Expose
    LAYOUT_DIRECTION_LTR,
    @SerializedName("LAYOUT_DIRECTION_RTL")
    @Expose
    LAYOUT_DIRECTION_RTL,
    @SerializedName("UNKNOWN")
    @Expose
    UNKNOWN;

    /**
     * 0 gives LTR and 1 gives RTL; any other value, such as -1 or 2, gives UNKNOWN rather than
     * throwing.
     */
    public static LayoutDirection getDirection(int val) {
        if (val == 0) {
            return LAYOUT_DIRECTION_LTR;
        } else if (val == 1) {
            return LAYOUT_DIRECTION_RTL;
        } else {
            return UNKNOWN;
        }
    }

}
