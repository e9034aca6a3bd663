package com.jallelor.sdk.utils

import android.graphics.Bitmap

object BitmapCrop {
    /**
     * The part of [bitmap] at ([x], [y]) of the given size, clipped to the bitmap; null when
     * nothing of it lies inside.
     */
    @JvmStatic
    fun crop(bitmap: Bitmap, x: Int, y: Int, width: Int, height: Int): Bitmap? {
        val left = x.coerceIn(0, bitmap.width)
        val top = y.coerceIn(0, bitmap.height)
        val right = (x + width).coerceIn(left, bitmap.width)
        val bottom = (y + height).coerceIn(top, bitmap.height)
        if (right == left || bottom == top) return null
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }
}
