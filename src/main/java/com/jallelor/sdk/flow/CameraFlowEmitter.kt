package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.session.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects `(sessionState, cameraState)` pairs, hands each pair to the
 * [coordinator] and, if the coordinator then has a pending result, launches
 * its delivery in [scope].
 */
class CameraFlowEmitter(
    private val coordinator: CameraFlowCoordinator,
    private val scope: CoroutineScope
) : FlowCollector<Pair<SessionState, CameraState>> {
    override suspend fun emit(value: Pair<SessionState, CameraState>) {
        // Handled first, so that a result raised by this same pair is caught by the check below.
        coordinator.handleStates(value.first, value.second)
        if (coordinator.pendingResult != null) {
            // Launched rather than awaited, so emit returns without waiting for delivery.
            scope.launch { coordinator.deliverPendingResult() }
        }
    }
}
