/*
 * Holds the edge, corner-radius and mask-color values of a masked image and writes them into a
 * shader program as uniforms. Each public method packs its receiver and arguments into an array
 * and calls dispatch, which runs the branch picked by the sum of key and offset.
 * setImageFactoryBin derives start edges from a source and a target size, and recordTopLayer
 * recomputes top and bottom from those start edges. tryParse animates the corner radius, and
 * applyUniforms sends the values last stored, so it reflects whichever of these calls ran before
 * it.
 */
package com.jallelor.sdk.blur

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.jallelor.sdk.utils.Interpolator

class FlowControl : GlUniforms() {
    /**
     * Start edges for top and bottom, written by setImageFactoryBin and read by recordTopLayer
     * each time it recomputes imageTop and imageBottom.
     */
    private var startImageTop = 1f
    private var startImageBottom = 0f
    private var imageTop = 1f
    private var imageBottom = 0f
    private var imageLeft = 1f
    private var imageRight = 0f
    private var cornerRadius = 0f
    /**
     * RGBA components in 0..1; alpha stays 1 because setMaskColor always writes 1.
     */
    private var maskColor = floatArrayOf(0f, 0f, 0f, 1f)

    /**
     * Sum 4: builds a 400 ms animator from 0 to 0.1 whose updates are stored into cornerRadius,
     * and posts its start to the main looper.
     */
    fun tryParse() {
        dispatch(arrayOf<Any?>(this), -1520330800, 1520330804, System.identityHashCode(this))
    }

    /**
     * Sum 1: turns the red, green and blue bytes into 0..1 floats, so 0xFF8000 gives 1, about
     * 0.502 and 0; any alpha in color is dropped.
     */
    fun setMaskColor(color: Int) {
        dispatch(arrayOf<Any?>(this, color), 923334069, -923334068, color)
    }

    /**
     * Sum 5: runs each start edge with start and end through Interpolator, then clamps the two
     * results.
     */
    fun recordTopLayer(start: Float, end: Float) {
        dispatch(arrayOf<Any?>(this, start, end), 1144382858, -1144382853, System.identityHashCode(this))
    }

    /**
     * Sum 6: fills the start top and bottom and the left and right edges from the two sizes.
     */
    fun setImageFactoryBin(width: Int, height: Int, targetWidth: Int, targetHeight: Int) {
        dispatch(arrayOf<Any?>(this, width, height, targetWidth, targetHeight), 1723622940, -1723622934, width)
    }

    /**
     * Sum 3: writes the current fields into program's uniforms.
     */
    fun applyUniforms(program: Int) {
        dispatch(arrayOf<Any?>(this, program), 967295895, -967295892, program)
    }

    companion object {
        // Selects the operation from the key and offset; the seed does not change the selection.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, seed: Int): Any? {
            val notOffset = offset.inv()
            val notSeed = seed.inv()
            var result: Any? = null
            // Checked bit by bit, the expression equals key + offset, so seed has no effect;
            // setMaskColor gives 923334069 + (-923334068) = 1. Sums outside 1..6, such as the 0
            // from runStartAnimator, fall to the else branch, which expects a ValueAnimator in
            // args[0].
            when (key * 866 + offset * -864 + ((key.inv() or notSeed).inv() or notOffset) * -865 + (seed or key).inv() * 865 + ((key or notSeed).inv() or (notOffset or notSeed).inv()) * 865) {
                1 -> {
                    val flowControl = args[0] as FlowControl
                    val color = (args[1] as Number).toInt()
                    flowControl.maskColor = floatArrayOf(
                        Color.red(color) / 255.0f,
                        Color.green(color) / 255.0f,
                        Color.blue(color) / 255.0f,
                        1.0f
                    )
                }
                2 -> result = timeLimitVersion(args)
                3 -> result = setMaskUniforms(args)
                4 -> {
                    val flowControl = args[0] as FlowControl
                    val animator = ValueAnimator.ofFloat(0.0f, 0.1f)
                    animator.duration = 400L
                    animator.addUpdateListener { onCornerRadiusUpdate(flowControl, it) }
                    // ValueAnimator can only be started on a Looper thread, so the start is posted
                    // to the main thread instead of running on the caller's thread.
                    Handler(Looper.getMainLooper()).post { runStartAnimator(animator) }
                }
                5 -> result = defPriorityOut(args)
                6 -> {
                    val flowControl = args[0] as FlowControl
                    val verticalArgs = arrayOfNulls<Any?>(2)
                    val horizontalArgs = arrayOfNulls<Any?>(2)
                    val width = (args[1] as Number).toInt()
                    val height = (args[2] as Number).toInt()
                    val targetWidth = (args[3] as Number).toInt()
                    val targetHeight = (args[4] as Number).toInt()
                    horizontalArgs[0] = Size(width, height)
                    horizontalArgs[1] = Size(targetWidth, targetHeight)
                    // Both calls get the same pair of sizes and differ only in key; the first
                    // result fills the start top and bottom, the second the left and right edges.
                    val vertical = Interpolator.execute(horizontalArgs, 1535356117, -1535356111, System.currentTimeMillis().toInt()) as FloatArray
                    verticalArgs[0] = Size(width, height)
                    verticalArgs[1] = Size(targetWidth, targetHeight)
                    val horizontal = Interpolator.execute(verticalArgs, 839285687, -839285682, System.currentTimeMillis().toInt()) as FloatArray
                    flowControl.startImageTop = vertical[0]
                    flowControl.startImageBottom = vertical[1]
                    flowControl.imageLeft = horizontal[0]
                    flowControl.imageRight = horizontal[1]
                }
                else -> result = stopPkcall(args)
            }
            return result
        }

        private fun setMaskUniforms(args: Array<Any?>): Any? {
            val flowControl = args[0] as FlowControl
            val program = (args[1] as Number).toInt()
            // cornerRadius is read when this runs, so each call sends the latest animated value.
            GlUniforms.setFloat(GlUniforms.getUniformLocation(program, "imageTop"), flowControl.imageTop)
            GlUniforms.setFloat(GlUniforms.getUniformLocation(program, "imageBottom"), flowControl.imageBottom)
            GlUniforms.setFloat(GlUniforms.getUniformLocation(program, "imageLeft"), flowControl.imageLeft)
            GlUniforms.setFloat(GlUniforms.getUniformLocation(program, "imageRight"), flowControl.imageRight)
            GlUniforms.setFloat(GlUniforms.getUniformLocation(program, "cornerRadius"), flowControl.cornerRadius)
            val maskColorLocation = GlUniforms.getUniformLocation(program, "maskColor")
            val maskColor = flowControl.maskColor
            GlUniforms.setVec4(maskColorLocation, maskColor[0], maskColor[1], maskColor[2], maskColor[3])
            return null
        }

        private fun defPriorityOut(args: Array<Any?>): Any? {
            val bottomArgs = arrayOfNulls<Any?>(3)
            val topArgs = arrayOfNulls<Any?>(3)
            val flowControl = args[0] as FlowControl
            val start = (args[1] as Number).toFloat()
            val end = (args[2] as Number).toFloat()
            topArgs[0] = flowControl.startImageTop
            topArgs[1] = start
            topArgs[2] = end
            val top = Interpolator.execute(topArgs, 924103419, -924103416, System.currentTimeMillis().toInt()) as Float
            bottomArgs[0] = flowControl.startImageBottom
            bottomArgs[1] = start
            bottomArgs[2] = end
            val bottom = Interpolator.execute(bottomArgs, 924103419, -924103416, System.currentTimeMillis().toInt()) as Float
            flowControl.imageTop = top
            flowControl.imageBottom = bottom
            // Every branch leaves imageTop + imageBottom equal to 1: top 1.2 and bottom 0.3 give
            // 0.7 and 0.3; top 0.6 and bottom 0.5 give 0.5 and 0.5; top 0.8 and bottom 0.1 give
            // 0.8 and 0.2.
            if (top >= 1.0f && bottom <= 0.0f) {
                flowControl.imageTop = 1.0f
                flowControl.imageBottom = 0.0f
                return null
            }
            if (top >= 1.0f) {
                flowControl.imageTop = 1.0f - bottom
                return null
            }
            if (!(bottom <= 0.0f) && 1.0f - top <= bottom) {
                flowControl.imageTop = 1.0f - bottom
                return null
            }
            flowControl.imageBottom = 1.0f - top
            return null
        }

        private fun timeLimitVersion(args: Array<Any?>): Any? {
            val flowControl = args[0] as FlowControl
            val animator = args[1] as ValueAnimator
            // The cast to Float holds for the animator from tryParse, which is built with ofFloat.
            flowControl.cornerRadius = animator.animatedValue as Float
            return null
        }

        private fun stopPkcall(args: Array<Any?>): Any? {
            val animator = args[0] as ValueAnimator
            // Reached through runStartAnimator, so this start runs on the main looper.
            animator.start()
            return null
        }

        private fun runStartAnimator(animator: ValueAnimator) {
            dispatch(arrayOf<Any?>(animator), -540179468, 540179468, System.currentTimeMillis().toInt())
        }

        /**
         * Called on each animation frame; the sum 2 routes it to timeLimitVersion.
         */
        private fun onCornerRadiusUpdate(flowControl: FlowControl, animator: ValueAnimator) {
            dispatch(arrayOf<Any?>(flowControl, animator), 1703474791, -1703474789, System.currentTimeMillis().toInt())
        }
    }
}
