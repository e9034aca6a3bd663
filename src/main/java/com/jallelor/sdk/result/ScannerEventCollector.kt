package com.jallelor.sdk.result

import com.jallelor.sdk.crop.ScannerEvent
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ScannerEventCollector(
    private val scope: CoroutineScope,
    private val machine: SessionScope
) : FlowCollector<ScannerEvent> {
    override suspend fun emit(value: ScannerEvent) {
        Helpers.logTag(scope)
        // Log message is built but not written anywhere
        "Received: scanner $value"
        // Every scanner event is treated as a failure; any event other than ScannerEvent.Error
        // throws ClassCastException here instead of transitioning.
        SessionScope.getStateMachine(machine)
            .transition(SessionScope.DataType.Failed((value as ScannerEvent.Error).exception))
    }
}
