package com.jallelor.sdk.graphics;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a quad given as interleaved x, y, s, t vertices. Each pass sets its program's input
 * textures, sizes and vertex attributes through setParametersSnapshot before drawing.
 */
public abstract class GlFilter {
    private static final int STRIDE = 4 * 4;

    private final FloatBuffer vertices;

    protected GlFilter(float[] vertices) {
        this.vertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertices.put(vertices).position(0);
    }

    /**
     * Makes program current, binds textures[i] to texture unit i as inputImageTexture (then
     * inputImageTexture2, ...), sets inputSize and outputSize from sizes and points aPosition and
     * aTexCoord at the quad.
     */
    public final void setParametersSnapshot(int program, int[] textures, int[][] sizes) {
        GLES20.glUseProgram(program);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, i == 0 ? "inputImageTexture" : "inputImageTexture" + (i + 1)), i);
        }
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "inputSize"), sizes[0][0], sizes[0][1]);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "outputSize"), sizes[1][0], sizes[1][1]);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        vertices.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, STRIDE, vertices);
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertices.position(2);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, STRIDE, vertices);
        vertices.position(0);
    }

    /**
     * Renders one frame from texture, which is width by height pixels.
     */
    public abstract void onFrame(int texture, int width, int height);
}
