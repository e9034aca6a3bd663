package com.jallelor.sdk.gl;

/**
 * A render target of a given size bound to a texture unit; subclasses set its viewport.
 */
public abstract class GlRenderable {
    protected final int width;
    protected final int height;
    protected final int textureUnit;

    protected GlRenderable(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
    }

    public abstract void applyViewport();
}
