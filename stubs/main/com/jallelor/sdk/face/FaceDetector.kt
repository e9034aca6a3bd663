// Stand-in for the face-detection engine (an ML model that is not in this tree). It finds the face
// the way the tests draw one: a region whose brightness stands out from the frame's border. The
// border's median brightness is the background; pixels differing from it by more than 40 form the
// face, whose bounding box must cover at least 2% of the frame and be at least 40% filled.
package com.jallelor.sdk.face

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import com.jallelor.sdk.face.model.FaceFeature
import kotlin.math.abs

class FaceDetector {

    fun detect(bitmap: Bitmap): FaceFeature? {
        val width = bitmap.width
        val height = bitmap.height
        if (width < 3 || height < 3) return null
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val luma = IntArray(pixels.size) { luma(pixels[it]) }

        val border = ArrayList<Int>(2 * (width + height))
        for (x in 0 until width) {
            border += luma[x]
            border += luma[(height - 1) * width + x]
        }
        for (y in 0 until height) {
            border += luma[y * width]
            border += luma[y * width + width - 1]
        }
        border.sort()
        val background = border[border.size / 2]

        var left = width
        var top = height
        var right = -1
        var bottom = -1
        var count = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (abs(luma[y * width + x] - background) > THRESHOLD) {
                    count++
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        if (count == 0) return null
        val boxArea = (right - left + 1) * (bottom - top + 1)
        val fill = count.toDouble() / boxArea
        if (boxArea < MIN_AREA * width * height || fill < MIN_FILL) return null
        return FaceFeature(RectF(left.toFloat(), top.toFloat(), (right + 1).toFloat(), (bottom + 1).toFloat()), fill)
    }

    private fun luma(color: Int): Int =
        (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000

    private companion object {
        const val THRESHOLD = 40
        const val MIN_AREA = 0.02
        const val MIN_FILL = 0.4
    }
}
