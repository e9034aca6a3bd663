/*
 * Runs work when an animation starts: the supplied startAction first, then a Paint taken from the
 * view is set to FILL_AND_STROKE, and last another view operation goes through
 * FaceOverlayView.dispatchOp.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Paint

class AnimationStartListener internal constructor(
        private val startAction: () -> Unit,
        private val view: FaceOverlayView
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        runStartAction(animation)
    }

    private fun runStartAction(animator: Animator) {
        startAction()
        // The cast throws ClassCastException if dispatchOp does not return a Paint.
        val paintRef = FaceOverlayView.dispatchOp(arrayOf<Any?>(view), 1416654798, -1416654778, System.currentTimeMillis().toInt()) as Paint
        paintRef.style = Paint.Style.FILL_AND_STROKE
        // The result of this dispatch is discarded.
        FaceOverlayView.dispatchOp(arrayOf<Any?>(view), -1601609672, 1601609701, System.currentTimeMillis().toInt())
    }
}
