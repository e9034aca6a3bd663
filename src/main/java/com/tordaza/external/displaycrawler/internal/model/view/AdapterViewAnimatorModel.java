/*
 * Adds to the adapter-view capture the index of the child that an AdapterViewAnimator currently
 * shows, and Gson writes it under the displayed_child key.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;
import android.widget.AdapterViewAnimator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class AdapterViewAnimatorModel extends AdapterViewModel {
    public interface Metadata {
        String DISPLAYED_CHILD = "displayed_child";
    }

    /**
     * Only fields marked with Expose are written when Gson is set to require it, so this
     * annotation pair controls output.
     */
    @SerializedName(Metadata.DISPLAYED_CHILD)
    @Expose
    int mDisplayedChild;

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);

        // A view of another type leaves mDisplayedChild unchanged, which is 0 on a fresh model.
        if (view instanceof AdapterViewAnimator) {
            AdapterViewAnimator adapterViewAnimator = (AdapterViewAnimator) view;
            mDisplayedChild = adapterViewAnimator.getDisplayedChild();
        }
    }
}
