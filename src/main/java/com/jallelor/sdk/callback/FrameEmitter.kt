package com.jallelor.sdk.callback

import com.jallelor.sdk.handlers.Reporter
import com.jallelor.sdk.utils.Payload

/** Emits payloads into the owner's payload flow and dispatches the owner's flag holder. */
class FrameEmitter internal constructor(private val owner: EventRecorder) : Reporter {

    override fun flush() = logPending()

    override suspend fun report(value: Payload) = emitFlow(value)

    private suspend fun emitFlow(value: Payload) {
        // Looked up on every call, so emits reach whatever flow charData currently exposes.
        owner.charData.reader.payloads.emit(value)
    }

    private fun logPending() {
        // Likewise resolved per call, never cached.
        owner.charData.reader.flagHolder.enable()
    }
}
