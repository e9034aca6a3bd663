package com.jallelor.sdk.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

/**
 * A view group whose content is moved and scaled by animations.
 */
public class FaceOverlayView(
    context: Context
) : ViewGroup(context) {

    class AnimationController(private val owner: FaceOverlayView) {
        private var animatorSet: AnimatorSet? = null

        fun reset() {
            // Does nothing when no set is held.
            animatorSet?.cancel()
        }

        /**
         * Runs from 1.0 to 2.0, speeding up towards the end. The action is handed to the start
         * listener, and every frame rescales the shape.
         */
        private fun createTimedAnimator(action: () -> Unit, durationMs: Long): ValueAnimator =
            ValueAnimator.ofFloat(1.0f, 2.0f).setDuration(durationMs).apply {
                interpolator = AccelerateInterpolator()
                addListener(AnimationStartListener(action, owner))
                val target = owner
                addUpdateListener { onAnimationFrame(target, it) }
            }

        private fun createValueAnimator(): ValueAnimator =
            FaceOverlayView.dispatch(arrayOf<Any?>(this), -989264765, 989264769,
                System.identityHashCode(this)) as ValueAnimator

        private fun createAnimatorSet(action: () -> Unit, durationMs: Long, delayMs: Long): AnimatorSet =
            FaceOverlayView.dispatch(arrayOf<Any?>(this, action, durationMs, delayMs), -1447932361, 1447932367,
                System.identityHashCode(this)) as AnimatorSet

        fun runAnimation(action: () -> Unit, listener: Runnable?,
            breatheDelay: Int, breatheDuration: Int) {
            FaceOverlayView.dispatch(arrayOf<Any?>(this, action, listener, breatheDelay, breatheDuration),
                -258308732, 258308737, breatheDelay)
        }

        companion object {
            @JvmStatic
            fun startAnimation(controller: AnimationController) {
                FaceOverlayView.dispatch(arrayOf<Any?>(controller), -1112298140, 1112298147,
                    System.currentTimeMillis().toInt())
            }

            // Forwards an integer animation value to the owner view.
            private fun onAnimationUpdate(owner: FaceOverlayView, animation: ValueAnimator) {
                // Values that are not Int are ignored and nothing is forwarded.
                val value = animation.animatedValue as? Int ?: return
                FaceOverlayView.dispatch(arrayOf<Any?>(owner, value), 1973488190, -1973488159, value)
            }

            // Offsets the shape by half of the size lost to scaling, applies the scale and redraws.
            private fun onAnimationFrame(owner: FaceOverlayView, animation: ValueAnimator) {
                // Frames whose value is not a Float are skipped, leaving the shape as it was.
                val fraction = animation.animatedValue as? Float ?: return

                val shape = FaceOverlayView.dispatch(arrayOf<Any?>(owner), 1535822710, -1535822701,
                    System.currentTimeMillis().toInt()) as OverlayShape
                // Centres the 300 by 400 shape as it grows, since the animated value runs from 1
                // to 2. At 1.5 the offset is (300 - 450) / 2 = -75 and (400 - 600) / 2 = -100.
                OverlayShape.dispatch(
                    arrayOf<Any?>(shape, (300.0f - fraction * 300.0f) / 2.0f, (400.0f - fraction * 400.0f) / 2.0f),
                    -2061415868, 2061415870, System.identityHashCode(shape))

                val scaledShape = FaceOverlayView.dispatch(arrayOf<Any?>(owner), 1535822710, -1535822701,
                    System.currentTimeMillis().toInt()) as OverlayShape
                OverlayShape.dispatch(arrayOf<Any?>(scaledShape, fraction), 370989765, -370989765,
                    System.identityHashCode(scaledShape))

                // A single redraw comes after both the offset and the scale are applied.
                owner.invalidate()
            }
        }
    }

}
