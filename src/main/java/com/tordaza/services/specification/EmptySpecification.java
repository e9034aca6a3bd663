/*
 * A placeholder screenshot target with no view, no capture model and no layers.
 * SpecificationFactory uses it when no dialog window is found, and its -1 opacity and empty label
 * mark it as having nothing to draw.
 */
package com.tordaza.services.specification;

import android.view.View;

import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.services.screenshot.ScreenshotTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmptySpecification implements ScreenshotTarget {
    @Override
    public final View getView() {
        return null;
    }

    @Override
    public final List getLayers() {
        return Collections.unmodifiableList(new ArrayList());
    }

    @Override
    public final BitmapProvider getCaptureModel() {
        return null;
    }

    @Override
    public final float getOpacity() {
        return -1.0f;
    }

    @Override
    public final String getLabel() {
        return "";
    }

}
