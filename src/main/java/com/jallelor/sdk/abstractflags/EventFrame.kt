package com.jallelor.sdk.abstractflags

/**
 * What the capture held of one face: the segment's first and last frame numbers, the frames
 * compared in it, the frames taken in all, and the sharpness scores of its first and best frames.
 */
data class EventFrame(
    val startFrame: Int,
    val endFrame: Int,
    val frameCount: Int,
    val framesCaptured: Int,
    val firstFrameScore: Double,
    val bestFrameScore: Double
)
