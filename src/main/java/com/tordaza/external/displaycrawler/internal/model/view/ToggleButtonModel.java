/*
 * Models a toggle button by reusing the compound-button capture unchanged, since its
 * applyDataFromView override only delegates to the superclass.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class ToggleButtonModel extends CompoundButtonModel {

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
