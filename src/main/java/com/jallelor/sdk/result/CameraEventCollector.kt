package com.jallelor.sdk.result

import com.jallelor.sdk.crop.CameraEvent
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CameraEventCollector(
    private val scope: CoroutineScope,
    private val machine: SessionScope
) : FlowCollector<CameraEvent> {

    override suspend fun emit(value: CameraEvent) {
        Helpers.logTag(scope)
        // Log message is built but not written anywhere
        "Received: camera $value"
        // Only Error events move the state machine to Failed.
        if (value is CameraEvent.Error) {
            SessionScope.getStateMachine(machine)
                .transition(SessionScope.DataType.Failed(value.exception))
        }
    }
}
