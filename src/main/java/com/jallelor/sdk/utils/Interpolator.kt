package com.jallelor.sdk.utils

import android.util.Size

/**
 * Edges of the camera image inside the preview, in texture units (0..1, the higher edge first).
 * Key sum 6: (frame size, view size) -> the top and bottom edges left visible when the frame
 * fills the view; 5: the same for the left and right edges; 3: (edge, scale, offset) -> the
 * edge moved by the view's zoom about the centre and its offset.
 */
object Interpolator {
    @JvmStatic
    fun execute(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            3 -> {
                val edge = (args[0] as Number).toFloat()
                val scale = (args[1] as Number).toFloat()
                val offset = (args[2] as Number).toFloat()
                (edge - 0.5f) * scale + 0.5f + offset
            }
            else -> {
                val frame = args[0] as Size
                val view = args[1] as Size
                val fill = maxOf(
                    view.width.toFloat() / frame.width,
                    view.height.toFloat() / frame.height
                )
                val visible = if (a + b == 6) {
                    view.height / (frame.height * fill)
                } else {
                    view.width / (frame.width * fill)
                }
                floatArrayOf(0.5f + visible / 2f, 0.5f - visible / 2f)
            }
        }
}
