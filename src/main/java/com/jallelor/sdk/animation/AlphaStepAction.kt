/*
 * Serves as an (Int) -> Unit callback that puts one alpha value on two Paint objects taken from
 * the view and then redraws it; invoke, setStepAlpha and applyAlphaSteps only pass the value on to
 * updateAlpha.
 */
package com.jallelor.sdk.animation

import android.graphics.Paint

internal class AlphaStepAction(private val view: FaceOverlayView) : (Int) -> Unit {

    override fun invoke(alpha: Int) = setStepAlpha(alpha)

    fun setStepAlpha(alpha: Int) {
        applyAlphaSteps(alpha)
    }

    private fun applyAlphaSteps(alpha: Int) {
        updateAlpha(alpha)
    }

    // Applies the alpha to both of the view's paints and redraws.
    private fun updateAlpha(alpha: Int) {
        // Each Paint comes from FaceOverlayView.dispatchOp with the view as its only argument, and
        // the cast throws ClassCastException if the result is not a Paint.
        val fillRef = FaceOverlayView.dispatchOp(arrayOf<Any?>(view), -94549336, 94549366, System.currentTimeMillis().toInt()) as Paint
        fillRef.alpha = alpha
        val strokeRef = FaceOverlayView.dispatchOp(arrayOf<Any?>(view), -935734920, 935734933, System.currentTimeMillis().toInt()) as Paint
        strokeRef.alpha = alpha
        // Without invalidate, the new paint alpha would not show until something else redraws the
        // view.
        view.invalidate()
    }
}
