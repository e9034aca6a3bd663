package com.jallelor.sdk.utils

import android.graphics.RectF

object RectUtils {

    /**
     * Key sums: 7 gives the face oval's bounds in a view of (width, height): 70% of the width,
     * 3:4 like the oval outline, centred; 0 gives (rect, dy): the rect moved down by dy.
     */
    @JvmStatic
    fun dispatchRectOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            7 -> {
                val width = (args[0] as Number).toFloat()
                val height = (args[1] as Number).toFloat()
                val ovalWidth = width * 0.7f
                val ovalHeight = ovalWidth * 4f / 3f
                val left = (width - ovalWidth) / 2f
                val top = (height - ovalHeight) / 2f
                RectF(left, top, left + ovalWidth, top + ovalHeight)
            }
            else -> {
                val rect = args[0] as RectF
                val dy = (args[1] as Number).toFloat()
                RectF(rect.left, rect.top + dy, rect.right, rect.bottom + dy)
            }
        }
}
