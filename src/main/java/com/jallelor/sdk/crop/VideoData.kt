package com.jallelor.sdk.crop

import android.graphics.RectF
import com.jallelor.sdk.core.FrameType
import com.jallelor.sdk.encoder.EncoderBuffer
import com.jallelor.sdk.flow.SensorSample

/**
 * Generated equals and hashCode compare payload and metadata by array reference, so two instances
 * with identical bytes in separate arrays are unequal.
 */
data class VideoData(
    val payload: ByteArray,
    val timestamp: Long,
    val items: List<SensorSample>?,
    val cropRectFNormalised: RectF?,
    val bounds: RectF?,
    val metadata: ByteArray?,
    val encoderType: EncoderBuffer,
    val frameType: FrameType,
    val isFinal: Boolean
) {
    // Only the scalar fields and the crop rectangle are printed; byte buffers, items and bounds are left out.
    override fun toString(): String {
        return "VideoData(timestamp=$timestamp, cropRectFNormalised=$cropRectFNormalised" +
                ", encoderType=$encoderType, frameType=$frameType, isFinal=$isFinal)"
    }
}
