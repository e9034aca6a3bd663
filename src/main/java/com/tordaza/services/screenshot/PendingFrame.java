/*
 * Wraps a captured bitmap in a ScreenshotFrame, taking the frame index and full-screen flag from
 * the capture spec.
 */
package com.tordaza.services.screenshot;

import android.graphics.Bitmap;

import com.tordaza.services.specification.CaptureSpec;

public final class PendingFrame {
    public final ScreenshotFrame frame;

    public PendingFrame(Bitmap bitmap, CaptureSpec spec) {
        this.frame = new ScreenshotFrame(spec.getFrameIndex(), spec.isFullScreen(), bitmap);
    }
}
