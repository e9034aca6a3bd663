/*
 * Models a video view as a SurfaceViewModel, so it inherits the PixelCopy bitmap capture and the
 * shared debouncer.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class VideoViewModel extends SurfaceViewModel {

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
