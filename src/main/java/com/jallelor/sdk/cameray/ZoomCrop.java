package com.jallelor.sdk.cameray;

import android.graphics.Rect;

final class ZoomCrop {
    private ZoomCrop() {
    }

    /**
     * args is {Rect, Double zoom multiple}: the centred part of the Rect that the multiple keeps.
     */
    static Object dispatch(Object[] args, int first, int second, int seed) {
        Rect region = (Rect) args[0];
        double zoom = (Double) args[1];
        int width = (int) (region.width() / zoom);
        int height = (int) (region.height() / zoom);
        int left = region.left + (region.width() - width) / 2;
        int top = region.top + (region.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
