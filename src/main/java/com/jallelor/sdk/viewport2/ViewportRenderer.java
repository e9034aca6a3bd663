/*
 * A renderable that, on applyViewport, sets the OpenGL ES viewport to the x, y, width and height
 * of its stored bounds.
 */
package com.jallelor.sdk.viewport2;

import android.opengl.GLES20;
import com.jallelor.sdk.gl.GlRenderable;

public final class ViewportRenderer extends GlRenderable {

    private ViewportBounds bounds;

    public ViewportRenderer(int width, int height, ViewportBounds bounds) {
        super(width, height, 33992);
        this.bounds = bounds;
    }

    /**
     * Applies the viewport configuration.
     */
    @Override
    public final void applyViewport() {
        // Bounds fields are read on every call, so later changes to them take effect; null bounds
        // throws NullPointerException here.
        GLES20.glViewport(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
    }
}
