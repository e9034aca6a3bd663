/*
 * Adds RelativeLayout's rule array to the margin params model.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RelativeLayoutParamsModel extends MarginLayoutParamsModel {
    @SerializedName("rules")
    @Expose
    int[] rules;

    @Override
    public final void readFrom(ViewGroup.LayoutParams params) {
        super.readFrom(params);
        if (params instanceof RelativeLayout.LayoutParams) {
            // The array is indexed by RelativeLayout's rule verbs, and each entry holds an anchor
            // view id, RelativeLayout.TRUE or 0. Params of other types leave rules null.
            rules =((RelativeLayout.LayoutParams)params).getRules();
        }
    }
}
