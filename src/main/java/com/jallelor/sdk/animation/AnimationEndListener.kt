/*
 * Reacts to an animation ending by running the base listener's end handling, then calling
 * FaceOverlayView.AnimationController.startAnimation on the given controller, then running
 * endAction.
 */
package com.jallelor.sdk.animation

import android.animation.Animator

class AnimationEndListener internal constructor(
        private val host: FaceOverlayView.AnimationController,
        private val endAction: Runnable
) : NoOpAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        runEndActions(animation)
    }

    private fun runEndActions(animation: Animator) {
        super.onAnimationEnd(animation)
        // startAnimation comes first, so endAction only runs after it returns.
        FaceOverlayView.AnimationController.startAnimation(host)
        endAction.run()
    }
}
