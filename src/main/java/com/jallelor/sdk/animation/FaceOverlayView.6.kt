package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import com.jallelor.sdk.utils.AnimatorFactory

/**
 * A ViewGroup that hosts the face guide; each GuideState keeps a reference to one of these and
 * redraws it from its animators.
 */
class FaceOverlayView(context: Context) : ViewGroup(context) {

    companion object {
        // Mixing counters that gate the consistency checks of the dispatch methods.
        private var overlayCounter = 1
        private var overlaySeed = 0
    }

    /**
     * Animation state for one overlay view: an enabled flag, an optional secondary animator, and
     * an AnimatorSet and idle animator built once at construction.
     */
    class GuideState(view: FaceOverlayView) {
        private var enabled = false
        private var secondaryAnimator: ValueAnimator? = null
        private val overlayView: FaceOverlayView = view
        private val animatorSet: AnimatorSet
        private val idleAnimator: Animator

        /**
         * Property initializers run in declaration order before this block, so overlayView is
         * already set when the dispatched calls below read it through this.
         */
        init {
            val idleArgs = arrayOfNulls<Any>(1)
            val setArgs = arrayOfNulls<Any>(1)
            setArgs[0] = this
            // A null or wrongly typed result fails the cast and aborts construction, so
            // animatorSet and idleAnimator are never null afterwards.
            animatorSet = dispatchGuide(setArgs, -29122969, 29122973, System.identityHashCode(this)) as AnimatorSet
            idleArgs[0] = this
            idleAnimator = dispatchGuide(idleArgs, 255816629, -255816623, System.identityHashCode(this)) as Animator
        }

        companion object {
            // Mixing counters that gate the consistency checks of the dispatch methods.
            private var guideCounter = 1
            private var guideSeed = 0

            // Routes a call to the member picked by the selector computed from the three keys.
            @JvmStatic
            fun dispatchGuide(args: Array<Any?>, selector: Int, key: Int, salt: Int): Any? {
                // key and salt are read only by the branch-selecting expression; no branch uses
                // them directly, and any unmatched value falls through to createAlphaAnimator.
                val notKey = key.inv()
                val notSalt = salt.inv()
                val result: Any?
                when (selector * 989 + key * -987 +
                        ((notKey or notSalt or selector).inv() or (selector or key or salt).inv()) * 988 +
                        (selector or notKey) * -988 +
                        ((selector or notSalt or key).inv() or ((salt or notKey).inv() or (selector.inv() or notKey).inv())) * 988) {
                    1 -> {
                        val guideState = args[0] as GuideState
                        val seed = guideSeed
                        val next = (seed xor 0x78) + ((seed and 0x78) shl 1) - 1
                        // Kotlin's % keeps the sign, so a negative next leaves the counter in
                        // -127..-1 and gives next % 2 == -1; the == 0 test still sends that case
                        // to the else branch.
                        guideCounter = next % 128
                        if (next % 2 == 0) {
                            guideState.enabled = false
                        } else {
                            guideState.enabled = true
                        }
                        result = null
                    }
                    2 -> result = isEnabled(args)
                    3 -> result = setSecondaryAnimator(args)
                    4 -> result = buildAnimators(args)
                    5 -> result = animatorForFraction(args)
                    // Builds the idle animator for this state; it captures only the view, not the
                    // GuideState.
                    6 -> {
                        val factoryArgs = arrayOfNulls<Any>(1)
                        val guideState = args[0] as GuideState
                        val overlayView = guideState.overlayView
                        // Invalidating on every update redraws the overlay once per animation
                        // frame.
                        factoryArgs[0] = { _: Any? -> overlayView.invalidate() }
                        val animator = AnimatorFactory.dispatchFactory(
                            factoryArgs, 479416060,
                            -479416055, System.currentTimeMillis().toInt()
                        ) as ValueAnimator
                        // One more invalidate after the end so the view is drawn in its final
                        // state even if no update follows the last frame.
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                overlayView.invalidate()
                            }
                        })
                        val idle: Animator = animator
                        System.identityHashCode(guideState)
                        System.identityHashCode(guideState)
                        result = idle
                    }
                    7 -> result = startAnimation(args)
                    8 -> result = updateColorAnimation(args)
                    9 -> result = applyState(args)
                    10 -> {
                        val factoryArgs = arrayOfNulls<Any>(3)
                        val guideState = args[0] as GuideState
                        // Any Number is accepted and truncated by toInt, e.g. 2.7 becomes 2.
                        val fromValue = (args[1] as Number).toInt()
                        val toValue = (args[2] as Number).toInt()
                        val overlayView = guideState.overlayView
                        val function: (Int) -> Unit = { _ -> overlayView.invalidate() }
                        factoryArgs[0] = fromValue
                        factoryArgs[1] = toValue
                        factoryArgs[2] = function
                        // The result may be null; the from value is passed as the salt.
                        result = AnimatorFactory.dispatchFactory(factoryArgs, 1648485112, -1648485108, fromValue) as ValueAnimator?
                        val counter = guideCounter
                        val common = counter and 0x35
                        val rest = (counter or 0x35) and common.inv()
                        val carry = -(-(common shl 1))
                        val sum = (rest and carry) + (rest or carry)
                        guideSeed = sum % 128
                        val parity = sum % 2
                    }
                    11 -> result = stopAnimation(args)
                    12 -> result = getSecondaryAnimator(args)
                    13 -> result = createUpdateAnimator(args)
                    14 -> result = createFadeOutAnimator(args)
                    15 -> result = createPulseAnimator(args)
                    16 -> result = playAnimatorSet(args)
                    17 -> {
                        val guideState = args[0] as GuideState
                        val seed = guideSeed
                        val doubled = ((seed or 0x7a) shl 1) - (seed xor 0x7a)
                        val mixed = doubled.inv() + (doubled shl 1)
                        val counter = mixed % 128
                        guideCounter = counter
                        val parity = mixed % 2
                        // Returns the same instance created in init on every call, not a new
                        // animator.
                        result = guideState.idleAnimator
                        val shifted = ((counter xor 0x45) or (counter and 0x45)) shl 1
                        val negated = -((counter.inv() and 0x45) or (counter and 0x45.inv()))
                        val sum = ((shifted or negated) shl 1) - (shifted xor negated)
                        guideSeed = sum % 128
                        val sumParity = sum % 2
                    }
                    else -> result = createAlphaAnimator(args)
                }
                return result
            }

            /**
             * Stores the animator as given; passing null clears the secondary animator.
             */
            private fun setSecondaryAnimator(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val animator = args[1] as ValueAnimator?
                val seed = guideCounter
                val flipped = (seed and 0x2b.inv()) or (seed.inv() and 0x2b)
                val carry = (seed and 0x2b) shl 1
                val sum = ((flipped or carry) shl 1) - (carry xor flipped)
                guideSeed = sum % 128
                val parity = sum % 2
                guideState.secondaryAnimator = animator
                if (parity != 0) {
                    throw NullPointerException()
                }
                return null
            }

            /**
             * Returns the enabled flag boxed as Boolean, so callers must cast the Any? result.
             */
            private fun isEnabled(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideCounter
                val sum = (seed xor 0x2e) + ((seed and 0x2e) shl 1)
                val mixed = sum.inv() + (sum shl 1)
                guideSeed = mixed % 128
                val parity = mixed % 2
                val enabled = guideState.enabled
                if (parity != 0) {
                    throw NullPointerException()
                }
                val next = ((seed or 0x23) shl 1) - (seed xor 0x23)
                guideSeed = next % 128
                if (next % 2 != 0) {
                    val trap = 77 / 0
                    return enabled
                }
                return enabled
            }

            /**
             * Forwards the state and the fraction to another dispatched member and returns its
             * animator unchanged, which may be null.
             */
            private fun animatorForFraction(args: Array<Any?>): Any? {
                val callArgs = arrayOfNulls<Any>(2)
                val guideState = args[0] as GuideState
                callArgs[0] = guideState
                // Any Number is accepted and converted with toFloat.
                val fraction = (args[1] as Number).toFloat()
                val seed = guideCounter
                val shifted = ((seed xor 0x1f) or (seed and 0x1f)) shl 1
                val negated = -((seed.inv() and 0x1f) or (seed and 0x1f.inv()))
                val sum = ((shifted or negated) shl 1) - (negated xor shifted)
                guideSeed = sum % 128
                val parity = sum % 2
                callArgs[1] = fraction
                val animator = dispatchGuide(callArgs, -242110460, 242110474, System.identityHashCode(guideState)) as ValueAnimator?
                val counter = guideCounter
                val flipped = counter xor 0x2f
                val carry = -(-((counter and 0x2f) shl 1))
                val total = ((flipped or carry) shl 1) - (carry xor flipped)
                guideSeed = total % 128
                if (total % 2 != 0) {
                    val trap = 70 / 0
                }
                return animator
            }

            /**
             * Returns null when no secondary animator has been stored.
             */
            private fun getSecondaryAnimator(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideSeed
                val common = seed and 0x57
                val sum = common - ((seed xor 0x57) or common).inv() - 1
                guideCounter = sum % 128
                val parity = sum % 2
                val animator = guideState.secondaryAnimator
                if (parity == 0) {
                    throw NullPointerException()
                }
                return animator
            }

            /**
             * Starts the AnimatorSet built in init; every call uses that one shared set.
             */
            private fun playAnimatorSet(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideSeed
                val diff = seed xor 0x21
                val doubled = ((seed and 0x21) or diff) shl 1
                val negated = -diff
                val sum = (doubled and negated) + (doubled or negated)
                guideCounter = sum % 128
                val parity = sum % 2
                guideState.animatorSet.start()
                val counter = guideCounter
                val common = counter and 0x39
                val rest = (counter or 0x39) and common.inv()
                val carry = common shl 1
                val total = (rest and carry) + (rest or carry)
                guideSeed = total % 128
                if (total % 2 != 0) {
                    throw NullPointerException()
                }
                return null
            }

            /**
             * Animates the paint color only when both overlay flags read true; otherwise the
             * animator set is ended.
             */
            private fun updateColorAnimation(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val start = guideSeed + 67
                guideCounter = start % 128
                if (start % 2 == 0) {
                    val flagArgs = arrayOfNulls<Any>(1)
                    flagArgs[0] = FaceOverlayView.dispatchOp(
                        arrayOf<Any?>(guideState.overlayView),
                        2122997836, -2122997828, System.currentTimeMillis().toInt()
                    ) as OverlayFlag?
                    OverlayFlag.dispatchFlag(flagArgs, -2045045541, 2045045544, System.identityHashCode(flagArgs[0])) as Boolean
                    throw NullPointerException()
                }
                // Each dispatchOp call here passes the current time truncated to Int as its salt,
                // so that value differs between calls.
                val flagArgs = arrayOfNulls<Any>(1)
                flagArgs[0] = FaceOverlayView.dispatchOp(
                    arrayOf<Any?>(guideState.overlayView),
                    2122997836, -2122997828, System.currentTimeMillis().toInt()
                ) as OverlayFlag?
                if (OverlayFlag.dispatchFlag(flagArgs, -2045045541, 2045045544, System.identityHashCode(flagArgs[0])) as Boolean) {
                    val otherFlagArgs = arrayOfNulls<Any>(1)
                    otherFlagArgs[0] = FaceOverlayView.dispatchOp(
                        arrayOf<Any?>(guideState.overlayView),
                        -562586162, 562586183, System.currentTimeMillis().toInt()
                    ) as OverlayFlag?
                    if (OverlayFlag.dispatchFlag(otherFlagArgs, -2045045541, 2045045544, System.identityHashCode(otherFlagArgs[0])) as Boolean) {
                        val counter = guideCounter
                        val shifted = ((counter xor 0x2b) or (counter and 0x2b)) shl 1
                        val negated = -((counter.inv() and 0x2b) or (counter and 0x2b.inv()))
                        val sum = (shifted and negated) + (negated or shifted)
                        guideSeed = sum % 128
                        val parity = sum % 2
                        val animatorArgs = arrayOfNulls<Any>(3)
                        // Animates from the paint's current color to the target color; a new
                        // animator is built and started on every call that reaches here.
                        val color = (FaceOverlayView.dispatchOp(
                            arrayOf<Any?>(guideState.overlayView), 1416654798, -1416654778,
                            System.currentTimeMillis().toInt()
                        ) as Paint).color
                        val targetArgs = arrayOf<Any?>(guideState.overlayView)
                        animatorArgs[0] = guideState
                        val targetColor = FaceOverlayView.dispatchOp(targetArgs, 387121380, -387121356, System.currentTimeMillis().toInt()) as Int
                        animatorArgs[1] = color
                        animatorArgs[2] = targetColor
                        (dispatchGuide(animatorArgs, 693267493, -693267483, color) as ValueAnimator).start()
                        val seed = guideSeed
                        val next = (seed and 0x72) + (seed or 0x72) - 1
                        guideCounter = next % 128
                        if (next % 2 == 0) {
                            throw NullPointerException()
                        }
                        return null
                    }
                }
                // Reached when either flag is false; end() moves the set's animations to their
                // final values instead of leaving them mid-way as cancel() would.
                guideState.animatorSet.end()
                val seed = guideSeed
                val next = -2 - ((seed and 0x7e) + (seed or 0x7e)).inv()
                guideCounter = next % 128
                val parity = next % 2
                return null
            }
        }
    }
}
