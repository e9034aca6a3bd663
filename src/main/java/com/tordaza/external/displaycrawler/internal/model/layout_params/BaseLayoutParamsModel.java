/*
 * Serializable record of a LayoutParams object's class name and requested size; the other params
 * models extend it.
 */
package com.tordaza.external.displaycrawler.internal.model.layout_params;

import android.view.ViewGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.model.LayoutParamsSnapshot;

public class BaseLayoutParamsModel implements LayoutParamsSnapshot {
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("width")
    @Expose
    int width;
    @SerializedName("height")
    @Expose
    int height;

    public BaseLayoutParamsModel() {
    }

    @Override
    public void readFrom(ViewGroup.LayoutParams params) {
        // getCanonicalName returns null for anonymous or local params classes, so name can be
        // null.
        name = params.getClass().getCanonicalName();
        // The sizes are copied raw, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay negative
        // instead of becoming pixel sizes.
        width = params.width;
        height = params.height;
    }
}
