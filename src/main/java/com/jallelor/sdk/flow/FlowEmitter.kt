/*
 * Pushes an exposure-lock request carrying the stored flag into the capture scope's event flow.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.LightingState.SetExposureLocked
import kotlinx.coroutines.CoroutineScope

internal class FlowEmitter(
    private val flowSource: FaceCaptureScope,
    private val enabled: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Every call emits a new event, so repeated calls send repeated requests.
        FaceCaptureScope.eventFlowOf(flowSource).emit( SetExposureLocked(enabled) )
    }
}
