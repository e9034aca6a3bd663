package com.jallelor.sdk.gl;

import android.opengl.GLES20;

/**
 * A render target of a given size bound to a texture unit: an off-screen framebuffer whose colour
 * texture the next pass can read. Subclasses may set another viewport.
 */
public class GlRenderable {
    protected final int width;
    protected final int height;
    protected final int textureUnit;
    private int framebuffer;
    private int texture;

    public GlRenderable(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
    }

    public void applyViewport() {
        GLES20.glViewport(0, 0, width, height);
    }

    private void ensureFramebuffer() {
        if (framebuffer != 0) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
    }

    /**
     * Key sums: 3 binds args[0] as the draw target, 1 goes back to the screen, 2 gives args[0]'s
     * texture, 0 its height and 4 its width.
     */
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        switch (first + second) {
            case 3: {
                GlRenderable target = (GlRenderable) args[0];
                target.ensureFramebuffer();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer);
                target.applyViewport();
                return null;
            }
            case 1:
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                return null;
            case 2: {
                GlRenderable target = (GlRenderable) args[0];
                target.ensureFramebuffer();
                return target.texture;
            }
            case 0:
                return ((GlRenderable) args[0]).height;
            default:
                return ((GlRenderable) args[0]).width;
        }
    }
}
