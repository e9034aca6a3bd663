package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.FlagHolder
import com.jallelor.sdk.abstractflags.ReadyState
import com.jallelor.sdk.abstractflags.SampleStats
import com.jallelor.sdk.state.StateSource
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds two payload state flows together with a flag holder, a ready state and sample stats. */
class StateProvider internal constructor() : StateSource {
    /**
     * Each flow starts with its own timestamp, taken at construction.
     */
    override val primaryFlow: MutableStateFlow<Payload> = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    /**
     * Separate from primaryFlow; emits to one never reach the other.
     */
    override val secondaryFlow: MutableStateFlow<Payload> = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    override val `session`: FlagHolder = FlagHolder()

    override val handler: ReadyState = ReadyState()

    override val byteHolder: SampleStats = SampleStats()
}
