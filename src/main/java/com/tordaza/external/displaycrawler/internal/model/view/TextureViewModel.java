/*
 * Models a TextureView with the base view capture only, since its applyDataFromView override just
 * delegates to ViewModel.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class TextureViewModel extends ViewModel {

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
