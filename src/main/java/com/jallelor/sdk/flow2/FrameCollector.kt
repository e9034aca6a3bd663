/*
 * Turns each combined crop rectangle, size and rotation into a CropArea animation model and
 * publishes it through the host.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.CropRect
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Triple

internal class FrameCollector(
    private val owner: FlowHost
) : FlowCollector<Triple<CropRect, Size, Int>> {

    override suspend fun emit(value: Triple<CropRect, Size, Int>) {
        // The triple is destructured in its fixed order of rect, size and rotation, the order
        // TripleCombiner builds it in.
        val (rect, size, rotation) = value
        with(owner) {
            val frameRect = rect.toRect()
            publish(AnimationModels.Animation.CropArea(frameRect, size, rotation))
        }
    }
}
