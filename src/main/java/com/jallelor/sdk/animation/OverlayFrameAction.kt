package com.jallelor.sdk.animation

import android.graphics.Path

/**
 * Each float the animation produces is passed unchanged to the view's shape, which turns it into
 * the next overlay path.
 */
internal class OverlayFrameAction(private val view: FaceOverlayView) : (Float) -> Unit {

    override fun invoke(frameValue: Float) = setFrameAlpha(frameValue)

    fun setFrameAlpha(float: Float) {
        applyFrame(float)
    }

    // Builds the path for the given value from the view's shape and hands it back to the view.
    private fun applyFrame(float: Float) {
        val shape = FaceOverlayView.dispatchOp(arrayOf<Any?>(view), 1535822710, -1535822701, System.currentTimeMillis().toInt()) as PathShape
        val newFrame = PathShape.dispatch(arrayOf<Any?>(shape, float), 1142318499, -1142318493, System.identityHashCode(shape)) as Path
        FaceOverlayView.dispatchOp(arrayOf<Any?>(view, newFrame), 1449211424, -1449211421, System.currentTimeMillis().toInt())
        // Handing the path to the view does not redraw by itself, so this schedules a redraw.
        view.invalidate()
    }
}
