/*
 * Extends text-view capture with the checked state of a CheckedTextView, serialized under the
 * isChecked key and readable through isChecked().
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class CheckedTextViewModel extends TextViewModel {
    public interface Metadata {
        String IS_CHECKED = "isChecked";
    }

    @SerializedName(Metadata.IS_CHECKED)
    @Expose
    boolean mIsChecked;

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);

        // Other view types leave mIsChecked unchanged, false on a fresh model.
        if (view instanceof CheckedTextView) {
            CheckedTextView checkBox = (CheckedTextView) view;
            mIsChecked = checkBox.isChecked();
        }
    }

    public boolean isChecked() {
        return mIsChecked;
    }
}
