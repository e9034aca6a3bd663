/*
 * Packs a crop rectangle, frame size and rotation into one Triple, in that order, for later
 * destructuring.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.crop.CropRect
import kotlin.Triple

internal class TripleCombiner() {
    fun buildTriple(
        frame: CropRect,
        size: Size,
        rotation: Int,
    ): Triple<CropRect, Size, Int> = Triple(frame, size, rotation)
}
