package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects detection frames, keeps the session's frame counter up to date and
 * starts face tracking or face capture depending on the frame and session state.
 */
internal class StateCollector(
    private val session: FaceCaptureSession,
    private val enabled: Boolean
) : FlowCollector<DetectionFrame> {

    override suspend fun emit(value: DetectionFrame) {
        session.selectIndex(value.opState)
        // Computed after selectIndex, so the counter sees any index it has just changed.
        session.frameCounter.set(session.pendingIndex.get() - session.frameIndex)

        // The target has been reached, but the frame is below the current state,
        // the deadline has passed or the collector is disabled.
        val held = session.targetCount == session.state &&
            (value.stateLevel < session.state || session.deadlineNanos < System.nanoTime() || !enabled)

        // Status 1 starts face tracking even when the frame is held. Other frames start capture
        // only when not held.
        if (value.status == 1) {
            session.beginFaceTracking(value, enabled)
        } else if (!held) {
            session.beginFace(value)
        }
    }
}
