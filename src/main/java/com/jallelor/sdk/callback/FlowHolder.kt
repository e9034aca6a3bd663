package com.jallelor.sdk.callback

import com.jallelor.sdk.state.FlowSource
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

/** Exposes a payload state flow. */
class FlowHolder internal constructor() : FlowSource {

    /**
     * A state flow needs a start value; readers see this timestamp until the first emit.
     */
    private val stateFlow = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    override val state: MutableStateFlow<Payload>
        get() {
            return stateFlow
        }
}
