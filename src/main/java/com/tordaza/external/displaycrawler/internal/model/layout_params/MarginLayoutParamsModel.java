/*
 * Extends the base params model with the four margins, the start and end margins, and the layout
 * direction, all read from MarginLayoutParams. The frame, linear, relative and window params
 * models build on it.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.model.LayoutDirection;

public class MarginLayoutParamsModel extends BaseLayoutParamsModel {
    @SerializedName("bottom_margin")
    @Expose
    int bottomMargin;
    @SerializedName("left_margin")
    @Expose
    int leftMargin;
    @SerializedName("right_margin")
    @Expose
    int rightMargin;
    @SerializedName("top_margin")
    @Expose
    int topMargin;
    /**
     * These are boxed so they stay null for params without margins; Gson leaves null fields out by
     * default, while the int margins are written as 0.
     */
    @SerializedName("start_margin")
    @Expose
    Integer startMargin;
    @SerializedName("end_margin")
    @Expose
    Integer endMargin;
    @SerializedName("layout_direction")
    @Expose
    LayoutDirection layoutDirection;

    public MarginLayoutParamsModel() {
    }

    @Override
    public void readFrom(ViewGroup.LayoutParams params) {
        // These lines repeat the base assignments instead of calling super.readFrom, so changes to
        // BaseLayoutParamsModel.readFrom do not reach this class or its subclasses.
        name = params.getClass().getCanonicalName();
        width = params.width;
        height = params.height;
        // Params that are not MarginLayoutParams leave every margin at 0 and the start margin, end
        // margin and direction at null.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
            bottomMargin = marginParams.bottomMargin;
            leftMargin = marginParams.leftMargin;
            rightMargin = marginParams.rightMargin;
            topMargin = marginParams.topMargin;
            startMargin = marginParams.getMarginStart();
            endMargin = marginParams.getMarginEnd();
            // The direction goes through LayoutDirection.getDirection, so 0 becomes LTR, 1 becomes
            // RTL and any other value becomes UNKNOWN.
            layoutDirection = LayoutDirection.getDirection(marginParams.getLayoutDirection());
        }
    }
}
