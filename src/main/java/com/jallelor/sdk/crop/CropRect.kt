/*
 * Holds a crop as an integer Rect alongside a float RectF.
 */
package com.jallelor.sdk.crop

import android.graphics.Rect
import android.graphics.RectF

data class CropRect(
    val cropRect: Rect,
    val cropRectFNormalised: RectF
) {
    /**
     * Returns the stored Rect itself, not a copy.
     */
    fun toRect(): Rect = cropRect
}
