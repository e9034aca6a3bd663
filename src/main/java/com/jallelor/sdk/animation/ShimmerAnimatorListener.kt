/*
 * Keeps the shimmer looping by restarting the animator with a 2000 ms delay after each end.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

internal class ShimmerAnimatorListener(
    private val owner: ShimmerView,
    private val animator: ValueAnimator,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        restartIfRunning()
    }

    private fun restartIfRunning() {
        // This flag is checked on every end, including one caused by a cancel, so clearing it
        // stops the loop.
        if (owner.isAnimating) {
            animator.startDelay = 2000
            animator.start()
        }
    }
}
