/*
 * Loads a Flutter view class by name at class load, leaving it null if absent, and delegates
 * capture to SurfaceViewModel unchanged.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class FlutterOLDViewModel extends SurfaceViewModel {
    public static Class<?> sViewClass;

    static {
        try {
            sViewClass = Class.forName("io.flutter.view.FlutterView");
        } catch (Exception ignored) {

        }
    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
