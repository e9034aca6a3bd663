/*
 * Turns an Android gravity int into a named constant for the JSON that Gson writes. Each constant
 * keeps the framework's int in value, and intToGravity scans for an exact match.
 */
package com.tordaza.external.displaycrawler.internal.model;

import android.view.Gravity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum LayoutGravity {
    @SerializedName("NO_GRAVITY")
    @Expose
    NO_GRAVITY(Gravity.NO_GRAVITY),
    @SerializedName("TOP")
    @Expose
    TOP(Gravity.TOP),
    @SerializedName("BOTTOM")
    @Expose
    BOTTOM(Gravity.BOTTOM),
    @SerializedName("LEFT")
    @Expose
    LEFT(Gravity.LEFT),
    @SerializedName("RIGHT")
    @Expose
    RIGHT(Gravity.RIGHT),
    @SerializedName("START")
    @Expose
    START(Gravity.START),
    @SerializedName("END")
    @Expose
    END(Gravity.END),
    @SerializedName("CENTER_VERTICAL")
    @Expose
    CENTER_VERTICAL(Gravity.CENTER_VERTICAL),
    @SerializedName("CENTER_HORIZONTAL")
    @Expose
    CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL),
    @SerializedName("CENTER")
    @Expose
    CENTER(Gravity.CENTER),
    @SerializedName("FILL")
    @Expose
    FILL(Gravity.FILL),
    /**
     * -1 equals none of the Gravity constants above, so OTHER is reached only through the fallback
     * return below.
     */
    @SerializedName("OTHER")
    @Expose
    OTHER(-1);

    /**
     * The android.view.Gravity int this constant stands for.
     */
    public final int value;

    LayoutGravity(int value) {
        this.value = value;
    }

    /**
     * A combination that is not one of the values above, such as TOP | START, gives OTHER.
     */
    public static LayoutGravity intToGravity(int gravity) {
        // Values are compared whole, not bit by bit: Gravity.LEFT matches LEFT, while START
        // carries the relative-direction bit as well, so the two never match each other.
        for (LayoutGravity candidate : values()) {
            if (candidate.value == gravity) {
                return candidate;
            }
        }
        // Any unmatched int, including a combination such as TOP | CENTER_HORIZONTAL, ends here.
        return OTHER;
    }
}
