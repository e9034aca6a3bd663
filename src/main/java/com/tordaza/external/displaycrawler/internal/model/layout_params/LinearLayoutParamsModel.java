/*
 * Adds LinearLayout's weight and layout gravity to the margin params model, reading the name, size
 * and margin fields through super before its own.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.model.LayoutGravity;

public class LinearLayoutParamsModel extends MarginLayoutParamsModel {
    @SerializedName("weight")
    @Expose
    float weight;
    @SerializedName("layout_gravity")
    @Expose
    LayoutGravity layoutGravity;

    /**
     * For params that are not LinearLayout.LayoutParams, weight stays 0 and layoutGravity stays
     * null. The raw gravity int goes through LayoutGravity.intToGravity.
     */
    @Override
    public void readFrom(ViewGroup.LayoutParams params) {
        // super fills the name, size and margins first, so one call on LinearLayout params fills
        // every field.
        super.readFrom(params);
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams)params;
            weight = linearParam.weight;
            layoutGravity = LayoutGravity.intToGravity(linearParam.gravity);
        }
    }
}
