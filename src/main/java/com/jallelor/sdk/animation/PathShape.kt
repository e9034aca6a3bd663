/*
 * Builds a closed rounded outline from four cubic curves, scaled by one factor and shifted by an
 * offset, and can return a leading part of it measured by length. Setters change the offset and
 * scale, and the path is rebuilt from them on every read. The companion's dispatch methods send a
 * call to one instance member, chosen by the sum of two keys.
 */
package com.jallelor.sdk.animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF

class PathShape {

    /**
     * Changed in place by setPoint; it starts at the origin.
     */
    private var offset = PointF(0f, 0f)

    /**
     * Multiplies every base coordinate, so 1 gives an outline 300 wide and 400 tall.
     */
    private var scale: Float = 1f

    /**
     * Built from the current path on each use, so later setPoint or setScale calls change
     * what is measured.
     */
    private val measure: PathMeasure get() = PathMeasure(path, true)

    /**
     * Each read returns a new Path, so editing one does not affect the shape.
     */
    val path: Path get() = makeCurvePath(scale, offset.x, offset.y)

    fun setPoint(x: Float, y: Float) {
        offset.x = x
        offset.y = y
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    val isDegenerate: Boolean get() = isLengthDegenerate

    /**
     * Depends only on the offset: true at construction or after setPoint(0, 0), whatever the
     * scale.
     */
    private val isLengthDegenerate: Boolean get() = offset.length() == 0f

    fun buildSegment(fraction: Float): Path {
        val result = Path()
        // Read once so that the length and the segment come from the same PathMeasure.
        val measure = measure
        // For example, fraction 0.5 gives the first half, starting at the top middle; fraction 0
        // gives an empty path.
        measure.getSegment(0f, measure.length * fraction, result, true)
        return result
    }

    // Closed outline of four cubic segments, scaled and shifted by the offset
    private fun buildCurve(fraction: Float, offsetX: Float, offsetY: Float): Path {
        val result = Path()
        // far is the right edge and midy is the bottom; with scale 1 and offset (10, 20), these
        // are 310 and 420.
        val far = fraction * 300f + offsetX
        val midy = fraction * 400f + offsetY
        result.moveTo(fraction * 150f + offsetX,  fraction * 0f + offsetY)
        result.cubicTo(fraction * 273.57f  + offsetX, fraction * 0f + offsetY, far, fraction * 83.12f + offsetY, far, fraction * 190.4f + offsetY)
        result.cubicTo(far, fraction * 295.52f + offsetY, fraction * 245.49f + offsetX, midy,fraction * 150f + offsetX, midy)
        result.cubicTo(fraction * 54.51f + offsetX, midy, fraction * 0f  + offsetX, fraction * 297.68f  + offsetY, fraction * 0f + offsetX, fraction * 190.4f + offsetY)
        result.cubicTo(fraction * 0f  + offsetX, fraction * 83.12f + offsetY, fraction * 26.43f + offsetX, fraction * 0f + offsetY, fraction * 150f + offsetX, fraction * 0f + offsetY)
        return result
    }

    private fun makeCurvePath(fraction: Float, offsetX: Float, offsetY: Float): Path {
        return buildCurve(fraction, offsetX, offsetY)
    }

    companion object {
        /**
         * Key sums: 0 setScale(shape, scale), 1 the shape's path, 2 setPoint(shape, x, y),
         * 3 isDegenerate, 6 buildSegment(shape, fraction).
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val shape = args[0] as PathShape
            // Sums 0 and 2 return Unit, and any sum above 3 calls buildSegment.
            return when (a + b) {
                0 -> shape.setScale((args[1] as Number).toFloat())
                1 -> shape.path
                2 -> shape.setPoint((args[1] as Number).toFloat(), (args[2] as Number).toFloat())
                3 -> shape.isDegenerate
                else -> shape.buildSegment((args[1] as Number).toFloat())
            }
        }

        @JvmStatic
        fun dispatchOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)

        @JvmStatic
        fun dispatchFlag(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)

        @JvmStatic
        fun dispatchSegmentOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)
    }


}
