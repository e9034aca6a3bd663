/*
 * Holds blur settings for a shader program and writes them as uniforms through the inherited
 * setters. A 7×7 normalized Gaussian kernel is built once at construction. setOffsets scales the
 * sample step from the frame size, and setMode and setBlurFactor set the blur strength.
 * prepareKernel uploads kernel, offsets and strength, while release uploads only the strength.
 * Call setMode before setBlurFactor, because setMode overwrites the factor.
 */
package com.jallelor.sdk.blur

import com.jallelor.sdk.flow.Config.FilterStyle
import kotlin.math.pow

class BlurEffect : GlUniforms() {
    private val radius = 3
    private val kernelSize = 2 * radius + 1
    private var kernel = FloatArray(kernelSize * kernelSize)
    private var blurXOffset = -1f
    private var blurYOffset = -1f
    @JvmField
    var innerBlurFactor = 0f
    private var mode = FilterStyle.CLEAR

    init {
        init()
    }

    private fun init() {
        computeKernel()
    }

    fun setBlurFactor(_blurFactor: Float) {
        applyBlurFactor(_blurFactor)
    }

    fun setMode(_mode: FilterStyle) {
        applyMode(_mode)
    }

    fun isBlurActive(): Boolean =
            checkBlurMode()

    // dim are 480 x 640
    fun setOffsets(_width: Int, _height: Int) {
        // Integer division runs first: a width of 960 gives 960/480 = 2, times 2.5 = 5.0, and any
        // width below 480 gives 0. Until this is called, both offsets stay -1.
        blurXOffset = _width / 480 * 2.5f
        blurYOffset = _height / 640 * 2.5f
    }

    // set kernel.
    fun prepareKernel(program: Int) {
        uploadKernel(program)
    }

    fun release(program: Int) {
        readInnerBlurFactor(program)
    }

    // private internal functions
    private fun applyBlurFactor(blurFactor: Float) {
        // In CLEAR mode the value is dropped, so the factor stays 0.
        if (mode == FilterStyle.BLUR) {
            innerBlurFactor = blurFactor
        }
    }

    private fun applyMode(_mode: FilterStyle) {
        mode = _mode

        innerBlurFactor = when (mode) {
            FilterStyle.BLUR -> 1f
            FilterStyle.CLEAR -> 0f
        }
    }

    private fun checkBlurMode(): Boolean =
            mode == FilterStyle.BLUR

    private fun readInnerBlurFactor(program: Int) {
        setFloat(getUniformLocation(program, "innerHovalBlurFactor"), innerBlurFactor)
    }

    private fun uploadKernel(program: Int) {
        setFloatArray(getUniformLocation(program, "kernel"), kernel)
        setFloat(getUniformLocation(program, "blurXOffset"), blurXOffset)
        setFloat(getUniformLocation(program, "blurYOffset"), blurYOffset)
        // Also pushes the current blur strength, so one call sets every blur uniform.
        release(program)
    }

    private fun computeKernel() {
        val kernel2d = Array(kernelSize) { DoubleArray(kernelSize) }
        val borderLevel = 0.6
        // Relative to the center, a weight is exp(-(x²+y²)/18). It exceeds 0.6 only when x²+y² is
        // at most 9, so (3,0) and (2,2) stay while (3,1) is cut, which leaves a disc.
        val boundary = g(0, 0) * borderLevel
        var sum = 0.0
        for (row in -radius..radius) {
            for (col in -radius..radius) {
                var element = g(row, col)
                // weights at or below the boundary are cut off
                if (!(element > boundary)) {
                    element = 0.0
                }

                kernel2d[row + radius][col + radius] = element
                sum += element
            }
        }

        for (i in 0 until kernelSize) {
            for (j in 0 until kernelSize) {
                // Dividing by the sum of kept weights makes the kernel sum to 1. It is stored
                // row-major at index i*7+j.
                kernel2d[i][j] /= sum
                kernel[i * kernelSize + j] = kernel2d[i][j].toFloat()
            }
        }
    }

    // 2D Gaussian weight
    private fun g(x: Int, y: Int): Double {
        val sigma = 3.0
        val a = 2 * Math.PI * sigma.pow(2.0)
        val b = (x.toDouble().pow(2.0) + y.toDouble().pow(2.0)) / (2 * sigma.pow(2.0))
        return Math.E.pow(-b) / a
    }

    companion object {

    }
}
