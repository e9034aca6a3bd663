/*
 * Loads a Flutter surface view class by name at class load and declares the model maskable. The
 * mask location provider comes from the CrashHandlers singleton, and capture is left to
 * SurfaceViewModel.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.services.recording.CrashHandlers;

public class FlutterSurfaceViewModel extends SurfaceViewModel implements MaskableView {
    public static Class<?> sViewClass;

    static {
        try {
            sViewClass = Class.forName("io.flutter.embedding.android.FlutterSurfaceView");
        } catch (Exception ignored) {

        }
    }

    @Override
    public MaskLocationProvider platformPlugin() {
        // Looked up on every call, so the provider reflects whatever the singleton holds at that
        // moment.
        return CrashHandlers.getInstance().maskLocationProvider;
    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
