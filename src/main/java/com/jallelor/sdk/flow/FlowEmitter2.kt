/*
 * Emits the Idle state once into the event flow obtained for the owner.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.LightingState.Idle

internal class FlowEmitter2(
    private val owner: FaceCaptureScope
) {

    suspend fun emitOnce() {

        FaceCaptureScope.eventFlowOf(owner)
            .emit(Idle)
    }
}
