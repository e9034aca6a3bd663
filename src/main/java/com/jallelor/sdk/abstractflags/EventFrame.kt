package com.jallelor.sdk.abstractflags

/**
 * What the capture held of one face: the face index of the frame kept as best and of the last
 * frame compared with it, the highest frame count marked while it was held, the frames taken in
 * all, and the sharpness scores of its first and best frames.
 */
data class EventFrame(
    val startFrame: Int,
    val endFrame: Int,
    val frameCount: Int,
    val framesCaptured: Int,
    val firstFrameScore: Double,
    val bestFrameScore: Double
)
