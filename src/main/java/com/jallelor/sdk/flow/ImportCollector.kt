package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.Message2
import kotlinx.coroutines.flow.FlowCollector

/** Collects [Message2] values and forwards them to the session's internal events flow. */
internal class ImportCollector(private val source: StreamSession) : FlowCollector<Message2> {
    /**
     * Each value is passed on unchanged and in arrival order to the session's internal events
     * flow.
     */
    override suspend fun emit(value: Message2) {
        forwardImport(value)
    }

    private suspend fun forwardImport(value: Message2) {
        source.getInternalEventsFlow().emit(value)
    }
}
