/*
 * Implements Companion2 by owning two separate payload state flows plus one flag holder, one ready
 * state and one sample stats, all created with the provider and returned unchanged by its getters.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.FlagHolder
import com.jallelor.sdk.abstractflags.ReadyState
import com.jallelor.sdk.abstractflags.SampleStats
import com.jallelor.sdk.store.Companion2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds two payload state flows together with a flag holder, a ready state and sample stats. */
class StateProvider internal constructor() : Companion2 {
    private val primaryFlow: MutableStateFlow<Payload> = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    /**
     * A distinct flow from primaryFlow despite the same kind of seed, so values set on one do not
     * appear on the other.
     */
    private val secondaryFlow: MutableStateFlow<Payload> = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    private val `session`: FlagHolder = FlagHolder()

    private val handler: ReadyState = ReadyState()

    private val byteHolder: SampleStats = SampleStats()

    override fun getPayloadFlow(): MutableStateFlow<Payload> = primaryFlow

    /**
     * Returns the secondary flow, not the one from getPayloadFlow.
     */
    override fun getPayloads(): MutableStateFlow<Payload> = secondaryFlow

    override fun getFlagHolder(): FlagHolder = session

    override fun getReadyState(): ReadyState = handler

    override fun getSampleStats(): SampleStats = byteHolder
}
