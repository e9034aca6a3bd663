package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FrameProcessor
import kotlinx.coroutines.flow.Flow

/**
 * The camera flow host as its collectors and continuations call it: a flag stream whose every
 * value tells the [observer], and the frame collection the continuation re-enters.
 */
interface CameraFlow {
    val observer: Observer

    val booleanFlow: Flow<Boolean>

    /** Takes the camera's frames; none while unset. */
    val frameProcessor: FrameProcessor?

    suspend fun collectFrames(since: Long, resumed: Boolean)

    suspend fun collectPending(first: Any?, second: Any?): Any?

    fun interface Observer {
        fun onChanged()
    }
}
