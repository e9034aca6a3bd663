package com.jallelor.sdk.utils

import android.animation.ValueAnimator

object AnimatorFactory {

    /**
     * A float animator from [from] to [to] over [duration] ms; [listener] gets every value.
     */
    @JvmStatic
    fun createFloatAnimator(from: Float, to: Float, duration: Long, listener: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(from, to).setDuration(duration).apply {
            addUpdateListener { listener(it.animatedValue as Float) }
        }

    /**
     * A progress animator from 0 to 1 with the default duration.
     */
    @JvmStatic
    fun createProgressAnimator(listener: (Float) -> Unit): ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { listener(it.animatedValue as Float) }
        }

    /**
     * A float animator repeated [repeatCount] more times with [repeatMode] (1 restart, 2 reverse).
     */
    @JvmStatic
    fun createRepeatingFloatAnimator(
        from: Float,
        to: Float,
        duration: Long,
        repeatCount: Int,
        repeatMode: Int,
        listener: (Float) -> Unit
    ): ValueAnimator =
        createFloatAnimator(from, to, duration, listener).apply {
            this.repeatCount = repeatCount
            this.repeatMode = repeatMode
        }

    /**
     * Key sums: 0 is a float animator (from, to, duration, listener), 5 a progress animator
     * (listener) and 4 an int animator (from, to, listener).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun dispatchOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            5 -> {
                val listener = args[0] as (Any?) -> Unit
                createProgressAnimator { listener(it) }
            }
            4 -> {
                val listener = args[2] as (Int) -> Unit
                ValueAnimator.ofInt(args[0] as Int, args[1] as Int).apply {
                    addUpdateListener { listener(it.animatedValue as Int) }
                }
            }
            else -> createFloatAnimator(
                (args[0] as Number).toFloat(),
                (args[1] as Number).toFloat(),
                (args[2] as Number).toLong(),
                args[3] as (Float) -> Unit
            )
        }

    @JvmStatic
    fun dispatchAnimatorOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatchOp(args, a, b, seed)

    @JvmStatic
    fun dispatchFactory(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatchOp(args, a, b, seed)
}
