/*
 * Loads a Compose host class by name when the class loads and marks the model as maskable. Masking
 * uses the mask location provider held by the CrashHandlers singleton, while data capture is left
 * to ViewGroupModel.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.services.recording.CrashHandlers;

public class AndroidComposeViewModel extends ViewGroupModel implements MaskableView {
    public static Class<?> sViewClass;

    static {
        try {
            sViewClass = Class.forName("androidx.compose.ui.platform.AndroidComposeView");
        } catch (Exception e) {
        }
    }

    @Override
    public MaskLocationProvider platformPlugin() {
        // Read from the singleton on each call rather than cached, so a provider set there later
        // is still returned.
        return CrashHandlers.getInstance().maskLocationProvider;
    }


    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
