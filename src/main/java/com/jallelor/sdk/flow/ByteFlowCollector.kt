/*
 * Forwards each complete frame's bytes to a CaptureCoordinator, first joining them onto any
 * partial frame held in the coordinator's result state.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.frame.Frame
import kotlinx.coroutines.flow.FlowCollector

class ByteFlowCollector(private val source: CaptureCoordinator) : FlowCollector<Frame> {
    override suspend fun emit(value: Frame) {
        // A partial frame is held back and joined with the frame that follows it
        if (value.isPartial()) {
            CaptureCoordinator.setResultState(source, value)
            return
        }
        var previous = CaptureCoordinator.resultStateOf(source)
        var flush = CaptureCoordinator.pendingFrameQueue(source).peek()
        var isFinal = false
        // Frames are counted only while the pending queue has a head entry that is not discarded.
        if (flush != null && !flush.isDiscarded()) {
            CaptureCoordinator.setFrameCount(source, CaptureCoordinator.getFrameCountOf(source) + 1)
            // The frame is final when the count reaches the tracked value: tracked 3, count going
            // from 2 to 3.
            isFinal = CaptureCoordinator.getTrackedValueOf(source) == CaptureCoordinator.getFrameCountOf(source)
        }
        if (previous != null) {
            CaptureCoordinator.handleFrame(source, CaptureCoordinator.joinBytes(previous.data, value.data), isFinal)
            // Cleared after use so the held partial bytes are joined only once.
            CaptureCoordinator.setResultState(source, null)
        } else {
            CaptureCoordinator.handleFrame(source, value.data, isFinal)
        }
    }
}
