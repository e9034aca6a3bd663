package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

/**
 * Adds nothing to ViewGroupModel; all captured data comes from the superclass.
 */
public class AdapterViewModel extends ViewGroupModel {
    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
