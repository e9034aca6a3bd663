/*
 * Loads a Compose view class by name and exposes the shared mask location provider for masking.
 * Capture goes through AbstractComposeViewModel and ViewGroupModel unchanged.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.view.View;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.services.recording.CrashHandlers;

public class ComposeViewModel extends AbstractComposeViewModel implements MaskableView {
    /**
     * This static field hides the parent's sViewClass of the same name, so
     * ComposeViewModel.sViewClass and AbstractComposeViewModel.sViewClass refer to different
     * classes.
     */
    public static Class<?> sViewClass;

    static {
        try {
            sViewClass = Class.forName("androidx.compose.ui.platform.ComposeView");
        } catch (Exception ignored) {

        }

    }

    @Override
    public MaskLocationProvider platformPlugin() {
        return CrashHandlers.getInstance().maskLocationProvider;
    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
