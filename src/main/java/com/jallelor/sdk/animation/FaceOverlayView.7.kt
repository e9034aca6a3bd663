package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup

// This file shows part of the class FaceOverlayView. This part holds the nested
// AnimationController2, which builds, starts and stops the overlay animations.
// Members used here, declared in other parts:
//   fun dispatchOp(args: Array<Any?>, i: Int, i1: Int, i2: Int): Any?
internal class FaceOverlayView(context: Context) : ViewGroup(context) {

    inner class AnimationController2(
        private val idleAnimator: Animator
    ) {
        private var enabled = false
        private lateinit var primaryAnimator: ValueAnimator
        private var secondaryAnimator: ValueAnimator? = null
        private var running = false
        private var parentView: FaceOverlayView? = null

        /** Creates and starts the animations.  */
        private fun startAnimation() {
            primaryAnimator = dispatchOp(arrayOf(this), -1445838874, 1445838889, System.identityHashCode(this)) as ValueAnimator
            val set = AnimatorSet()
            // When not enabled, idleAnimator starts together with primaryAnimator; when enabled,
            // primaryAnimator plays alone.
            if (!enabled) {
                set.play(idleAnimator).with(primaryAnimator)
            } else {
                set.play(primaryAnimator)
            }
            set.start()
            // Set only after the animator set has started, so stopAnimation acts only on a started
            // run.
            running = true
        }

        /** External signal to stop whatever animation is currently running.  */
        private fun stopAnimation() {
            // The early return also keeps the lateinit primaryAnimator from being read before
            // startAnimation has assigned it. Clearing running first makes a second stop call do
            // nothing.
            if (!running) {
                return
            }
            running = false

            // Only one path runs per stop: a primary animation that is still playing is cancelled,
            // and one that has already finished is followed by a new secondary animation built
            // with ANIM_HIGHLIGHT_ALPHA.
            if (!primaryAnimator.isRunning) {
                secondaryAnimator = dispatchOp(arrayOf(this, ANIM_HIGHLIGHT_ALPHA), -242110460, 242110474, System.identityHashCode(this)) as ValueAnimator?
                secondaryAnimator?.start()
            } else {
                primaryAnimator.cancel()
            }
        }

        /** Runs one of two animation steps, chosen by [active]. */
        private fun applyState(active: Boolean) {
            if (active) {
                dispatchOp(arrayOf(this), -845472731, 845472738, System.identityHashCode(this))
                return
            }
            dispatchOp(arrayOf(this), 625819818, -625819807, System.identityHashCode(this))
        }

        /** Builds the animator set for the next animation run.  */
        private fun buildAnimators(): AnimatorSet {
            val firstAnimator = dispatchOp(arrayOf(this), 1273515746, -1273515733, System.identityHashCode(this)) as ValueAnimator?
            val secondAnimator = dispatchOp(arrayOf(this), -697379668, 697379668, System.identityHashCode(this)) as ValueAnimator?

            val animatorSet = AnimatorSet()
            animatorSet.play(firstAnimator)
                .with(secondAnimator)

            animatorSet.addListener(AnimatorEndListener(this))

            dispatchOp(arrayOf(parentView, true), -2112489107, 2112489144, System.currentTimeMillis().toInt())
            return animatorSet
        }
    }

    companion object {
        private const val ANIM_HIGHLIGHT_ALPHA = 0.3f
    }
}
