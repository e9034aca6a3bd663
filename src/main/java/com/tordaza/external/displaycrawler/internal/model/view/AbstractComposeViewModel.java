/*
 * Resolves a Compose host class by name once, when the class loads, so callers can test views
 * against it, and leaves all data capture to ViewGroupModel.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;

public class AbstractComposeViewModel extends ViewGroupModel {
    public static Class<?> sViewClass;

    static {
        try {
            // If the class cannot be loaded, the exception is swallowed and sViewClass stays null.
            sViewClass = Class.forName("androidx.compose.ui.platform.AbstractComposeView");
        } catch (Exception e) {
        }

    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
