package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.Message
import kotlinx.coroutines.flow.FlowCollector

/** Collects [Message] values and forwards them to the session's internal events flow. */
internal class ImportCollector(private val source: StreamSession) : FlowCollector<Message> {
    /**
     * Each value is passed on unchanged and in arrival order to the session's internal events
     * flow.
     */
    override suspend fun emit(value: Message) {
        forwardImport(value)
    }

    private suspend fun forwardImport(value: Message) {
        source.getInternalEventsFlow().emit(value)
    }
}
