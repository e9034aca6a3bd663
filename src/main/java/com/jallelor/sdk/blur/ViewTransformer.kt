/*
 * Pushes the scale and offset held by one ViewportAnimator into float uniforms for a given level,
 * and passes bounds and integer positions to that animator.
 */
package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.viewport.ViewportAnimator

class ViewTransformer : GlUniforms() {
    /**
     * Every method in this class reads or updates this one animator, so values set here show up in
     * later setLevel calls.
     */
    private val state = ViewportAnimator()

    /**
     * Looks up each uniform by name for this level, then writes the animator's current value to
     * it.
     */
    fun setLevel(level: Int) {
        setFloat(
            getUniformLocation(level, "scaleX"),
            state.getScaleX()
        )
        setFloat(
            getUniformLocation(level, "scaleY"),
            state.getScaleY()
        )
        setFloat(
            getUniformLocation(level, "offsetX"),
            state.getOffsetX()
        )
        setFloat(
            getUniformLocation(level, "offsetY"),
            state.getOffsetY()
        )
    }

    private fun readScaleX(): Float = state.getScaleX()

    private fun readOffsetY(): Float = state.getOffsetY()

    fun currentOffsetY(): Float = readOffsetY()

    fun currentScaleX(): Float = readScaleX()

    /**
     * setLevel uploads whatever state this leaves in the animator.
     */
    fun applyBounds(textureBounds: Rect, maxTextureSize: Size) {
        state.fitToBounds(textureBounds, maxTextureSize)
    }

    fun setOffset(offsetX: Int, offsetY: Int) {
        resetPosition(offsetX, offsetY)
    }

    private fun resetPosition(offsetX: Int, offsetY: Int) {
        state.setScaleRatio(offsetX, offsetY)
    }

    companion object
}
