package com.tordaza.services.specification;

import android.graphics.Rect;

/**
 * What one frame captures: its index, whether it covers the whole screen, the window's bounds on
 * screen and the targets to compose.
 */
public final class CaptureSpec {
    public final int frameIndex;
    public final boolean fullScreen;
    public final Rect bounds;
    public final ScreenSpecification screen;

    public CaptureSpec(int frameIndex, boolean fullScreen, Rect bounds, ScreenSpecification screen) {
        this.frameIndex = frameIndex;
        this.fullScreen = fullScreen;
        this.bounds = bounds;
        this.screen = screen;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
