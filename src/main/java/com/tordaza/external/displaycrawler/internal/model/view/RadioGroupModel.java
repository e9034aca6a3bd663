/*
 * Captures a radio group: the superclass first fills in the view-group data, then the id of the
 * checked child radio button is recorded and serialized under the checked_item_id key.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class RadioGroupModel extends ViewGroupModel {

    @Expose
    @SerializedName(Metadata.CHECKED_ITEM_ID)
    int mCheckedItemId;

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);

        if (view instanceof RadioGroup) {
            final RadioGroup radioGroup = (RadioGroup) view;
            // Stores the platform value as is, so an empty selection is kept as the -1 that
            // RadioGroup reports.
            this.mCheckedItemId = radioGroup.getCheckedRadioButtonId();
        }
    }


    public interface Metadata {
        String CHECKED_ITEM_ID = "checked_item_id";
    }
}
