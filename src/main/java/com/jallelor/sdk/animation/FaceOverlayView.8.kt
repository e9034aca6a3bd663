package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.jallelor.sdk.utils.AnimatorFactory

class FaceOverlayView : ViewGroup {

    inner class GuideAnimator {

        /**
         * Animates from 0 to 0.3 over two seconds and fades out from the last value reached once it ends.
         */
        private fun createPulseAnimator(): ValueAnimator {
            // Keeps the last emitted value so the fade-out starts where the pulse stopped. Android
            // also calls onAnimationEnd after a cancel, so a cancelled pulse fades from its
            // partial value.
            var lastValue = 0f
            val animator = AnimatorFactory.createFloatAnimator(0.0f, 0.3f, 2000L) { value ->
                lastValue = value
                invalidate()
            }
            // Linear timing makes the value track elapsed time: 1000 ms in gives 0.15.
            animator.interpolator = LinearInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A new fade animator is built on every end and not stored, so nothing here
                    // can cancel it.
                    createFadeOutAnimator(lastValue).start()
                }
            })
            return animator
        }

        private fun createFadeOutAnimator(from: Float): ValueAnimator =
            AnimatorFactory.createFloatAnimator(from, 0.0f, 200L) { invalidate() }

        private fun createProgressAnimator(): ValueAnimator =
            AnimatorFactory.createProgressAnimator { invalidate() }

        private fun createRepeatingAlphaAnimator(): ValueAnimator =
            AnimatorFactory.createRepeatingFloatAnimator(0.0f, 255.0f, 2000L, 2, 2) { invalidate() }

        private fun createTransitionAnimator(from: Int, to: Int): ValueAnimator =
            dispatch(arrayOf<Any?>(this, from, to), 693267493, -693267483, from) as ValueAnimator

        private fun createGuideAnimation(): Animator =
            dispatch(arrayOf<Any?>(this), 255816629, -255816623, System.identityHashCode(this)) as Animator

        private fun createAnimatorSet(): AnimatorSet =
            dispatch(arrayOf<Any?>(this), -29122969, 29122973, System.identityHashCode(this)) as AnimatorSet

        fun update(enabled: Boolean) {
            dispatch(arrayOf<Any?>(this, enabled), 75677584, -75677575, System.identityHashCode(this))
        }

        private fun startAnimators() {
            dispatch(arrayOf<Any?>(this), 625819818, -625819807, System.identityHashCode(this))
        }

        private fun cancelAnimators() {
            dispatch(arrayOf<Any?>(this), -845472731, 845472738, System.identityHashCode(this))
        }

        fun start() {
            dispatch(arrayOf<Any?>(this), 1053326438, -1053326430, System.identityHashCode(this))
        }

        fun stop() {
            dispatch(arrayOf<Any?>(this), -783340435, 783340451, System.identityHashCode(this))
        }
    }

    /**
     * Runs the color change of the view, followed by its loop and fade-in animations.
     */
    inner class AnimationController {
        private var animatorSet: AnimatorSet? = null

        /**
         * Build and start the animator set unless one already exists; [onEnd] runs once the set ends.
         */
        fun startLoop(onStart: () -> Unit, onEnd: Runnable?, duration: Int, startupDelay: Int) {
            // Only one set may exist. While it does, later calls do nothing and their onStart and
            // onEnd are dropped until clearAnimatorSet runs.
            if (animatorSet == null) {
                animatorSet = createPulseAndFadeAnimatorSet(onStart, duration.toLong(), startupDelay.toLong())
                // The listener is added before start() so it cannot miss the end. A null onEnd
                // adds no listener.
                onEnd?.let {
                    animatorSet?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            it.run()
                        }
                    })
                }
                animatorSet?.start()
            }
        }

        /**
         * Play the color change first, then the loop and fade-in animations together, after [startupDelay].

         * @return [AnimatorSet]
         */
        private fun createPulseAndFadeAnimatorSet(onStart: () -> Unit, duration: Long, startupDelay: Long): AnimatorSet {
            val colorAnimator = statusChangeAnimator()
            val loopAnimator = createLoopAnimator(onStart, duration)
            val fadeAnimator = createAlphaAnimator(duration)
            return AnimatorSet().apply {
                // The delay covers the whole set, the color change included. With startupDelay
                // 500, the color runs from 500 to 700 ms, then the loop and fade begin.
                startDelay = startupDelay
                play(colorAnimator).before(loopAnimator)
                play(loopAnimator).with(fadeAnimator)
            }
        }

        /**
         * Create a `ValueAnimator` that is used to change the color of the things drawn
         * to match the correct state.

         * @return A `ValueAnimator`.
         */
        private fun statusChangeAnimator() = ValueAnimator.ofObject(
            ArgbEvaluator(),
            currentColor,
            stateColor
        ).setDuration(200L).apply {
            // Storing each frame's color lets a later change start from the color on screen, even
            // mid-transition.
            addUpdateListener { animation -> currentColor = animation.animatedValue as Int }
        }

        /**
         * Only drops the reference. A running set is not cancelled.
         */
        fun clearAnimatorSet() {
            animatorSet = null
        }
    }
}
