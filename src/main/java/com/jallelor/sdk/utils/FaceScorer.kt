package com.jallelor.sdk.utils

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Scores a face crop by its sharpness: the variance of the brightness Laplacian, so a blurred
 * crop scores lower than a sharp one.
 */
class FaceScorer {
    fun computeScore(bitmap: Bitmap): Double {
        val width = bitmap.width
        val height = bitmap.height
        if (width < 3 || height < 3) return 0.0
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val luma = DoubleArray(pixels.size) {
            val c = pixels[it]
            0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c)
        }
        var sum = 0.0
        var sumSquares = 0.0
        var n = 0
        for (y in 1 until height - 1) {
            for (x in 1 until width - 1) {
                val i = y * width + x
                val laplacian = luma[i - 1] + luma[i + 1] + luma[i - width] + luma[i + width] - 4 * luma[i]
                sum += laplacian
                sumSquares += laplacian * laplacian
                n++
            }
        }
        val mean = sum / n
        return sumSquares / n - mean * mean
    }
}
