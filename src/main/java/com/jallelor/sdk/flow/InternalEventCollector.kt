package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

/** Collects [Int] events and dispatches non-null ones to the session's manager. */
internal class InternalEventCollector(private val source: StreamSession) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        emitInternal(value)
    }

    private fun emitInternal(value: Int?) {
        // Null values are dropped here, so the manager only receives non-null events.
        value?.let { source.getManagerOf().updateUploadSession(it) }
    }
}
