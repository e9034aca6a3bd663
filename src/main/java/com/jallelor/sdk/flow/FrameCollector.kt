package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraFrame
import kotlinx.coroutines.flow.FlowCollector

/** Forwards camera frames to the [CameraFlow]'s frame processor. */
class FrameCollector(
    private val owner: CameraFlow
) : FlowCollector<CameraFrame> {

    override suspend fun emit(value: CameraFrame) {
        // With no frame processor set, the frame is dropped silently.
        val processor = owner.frameProcessor ?: return
        processor.processFrame(value)
    }
}
