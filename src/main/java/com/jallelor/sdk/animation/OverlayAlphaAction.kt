/*
 * Serves as a (Float) -> Unit callback that sets the view's own alpha, where 0f is transparent and
 * 1f is opaque.
 */
package com.jallelor.sdk.animation

internal class OverlayAlphaAction(private val view: FaceOverlayView) : (Float) -> Unit {

    override fun invoke(alphaValue: Float) = setAlphaValue(alphaValue)

    fun setAlphaValue(value: Float) {
        applyAlpha(value)
    }

    private fun applyAlpha(value: Float) {
        view.alpha = value
    }
}
