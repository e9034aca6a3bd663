/*
 * Adds the window type, dim amount and dim-behind state of WindowManager.LayoutParams to the
 * margin params model, with getters for all three.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class WindowParamsModel extends MarginLayoutParamsModel {
    @SerializedName("type")
    @Expose
    int type;
    @SerializedName("dimAmount")
    @Expose
    float dimAmount;

    @SerializedName("isDimWindow")
    @Expose
    boolean dimWindow;

    @Override
    public final void readFrom(ViewGroup.LayoutParams params) {
        // WindowManager.LayoutParams is not a MarginLayoutParams, so for window params super fills
        // only the name and size, and the margins stay at their defaults.
        super.readFrom(params);
        if (params instanceof WindowManager.LayoutParams) {
            type = ((WindowManager.LayoutParams)params).type;
            dimAmount = ((WindowManager.LayoutParams)params).dimAmount;
            // FLAG_DIM_BEHIND is a single bit, so this test is true exactly when that bit is set:
            // flags with that bit among others gives true, and flags of 0 gives false. Other
            // params types leave type 0, dimAmount 0 and dimWindow false.
            dimWindow =  (((WindowManager.LayoutParams)params).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
    }

    public final int getType() {
        return type;
    }

    public final float getDimAmount() {
        return dimAmount;
    }

    public final boolean isDimWindow() {
        return dimWindow;
    }
}
