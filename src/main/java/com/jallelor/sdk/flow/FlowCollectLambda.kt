package com.jallelor.sdk.flow

import com.jallelor.sdk.session.SessionState
import kotlinx.coroutines.CoroutineScope

internal class FlowCollectLambda(
    private val source: SessionState,
    private val owner: CaptureSession,
) {

    /**
     * Hands enabled quality settings to the screen controller, then always collects the session flow.
     */
    suspend fun launchCollect(scope: CoroutineScope) {
        // Handled before collecting, since collecting suspends until the session flow ends;
        // anything placed after it would wait.
        if (source.qualitySettings.isEnabled) {
            owner.screenController.handle(source.qualitySettings, com.jallelor.sdk.flow.EmitLambda(owner))
        }
        collectFlow(scope)
    }

    private suspend fun collectFlow(scope: CoroutineScope) {
        // Each call builds a fresh EventCollector bound to the caller's scope.
        owner.sessionFlow.collect(owner.EventCollector(owner, scope))
    }
}
