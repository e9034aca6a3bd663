package com.jallelor.sdk.crop

import android.graphics.RectF

/**
 * One frame out of the video encoder: its bytes, whether the encoder still has more of it, the
 * camera timestamp, whether it is mirrored and the face's bounds (normalised) in it.
 */
internal class EncodedFrame(
    val data: ByteArray,
    val notFinished: Boolean,
    val timestamp: Long,
    val mirrored: Boolean,
    val bounds: RectF?
)
