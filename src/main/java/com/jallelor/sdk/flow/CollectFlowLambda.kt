/*
 * Forwards each frame of the shared detection flow to a new StateCollector for the session and
 * enabled flag.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Collects the shared detection flow into a [StateCollector].
 */
internal class CollectFlowLambda(
    private val sharedFlow: MutableSharedFlow<DetectionFrame>,
    private val session: FaceCaptureSession,
    private val enabled: Boolean
) {
    /**
     * Never returns normally, because collecting a shared flow suspends until the calling
     * coroutine is cancelled.
     */
    suspend operator fun invoke() {
        sharedFlow.collect(
            StateCollector(session, enabled)
        )
    }
}
