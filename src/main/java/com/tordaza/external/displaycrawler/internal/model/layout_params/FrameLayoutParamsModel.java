/*
 * Adds FrameLayout's gravity to the margin params model.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FrameLayoutParamsModel extends MarginLayoutParamsModel {
    @SerializedName("gravity")
    @Expose
    int gravity;

    @Override
    public final void readFrom(ViewGroup.LayoutParams params) {
        super.readFrom(params);
        // Other params types keep gravity at 0. For FrameLayout params the value is the raw
        // Gravity bit field, not decoded.
        if (params instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams)params).gravity;
        }
    }

}
