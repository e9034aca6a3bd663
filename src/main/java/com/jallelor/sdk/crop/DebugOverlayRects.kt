/*
 * Holds four nullable rectangles for a debug overlay as a data class with value-based equality and
 * copying.
 */
package com.jallelor.sdk.crop

import android.graphics.Rect

internal data class DebugOverlayRects(
    val faceStartRect: Rect?,
    val faceTargetRect: Rect?,
    val faceRect: Rect?,
    val screenCropRect: Rect?) {

    override fun toString(): String {
        // String templates print any null rect as "null" here.
        return "LADebugOverlayRects(faceStartRect=$faceStartRect, faceTargetRect=$faceTargetRect, faceRect=$faceRect, screenCropRect=$screenCropRect)"
    }
}
