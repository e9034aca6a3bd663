/*
 * Holds the preview size selector and aeRegion; Camera2Device passes the selector to
 * Camera2CameraInfo and aeRegion to each CameraRequestBuilder.
 */
package com.jallelor.sdk.cameray;

import android.graphics.RectF;

public final class CameraConfig {
    private final PreviewSizeSelector sizeSelector;
    private final RectF aeRegion;

    public CameraConfig(PreviewSizeSelector sizeSelector, RectF aeRegion) {
        this.sizeSelector = sizeSelector;
        this.aeRegion = aeRegion;
    }

    public final PreviewSizeSelector getSizeSelector() {
        return sizeSelector;
    }

    public final RectF getAeRegion() {
        return aeRegion;
    }
}
