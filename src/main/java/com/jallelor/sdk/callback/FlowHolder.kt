/*
 * Implements PayloadSource with one mutable state flow, seeded by a timestamp payload at
 * construction.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.store.PayloadSource
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

/** Exposes a payload state flow. */
class FlowHolder internal constructor() : PayloadSource {

    private val stateFlow = MutableStateFlow(Payload.TimestampFactory.createTimestamp())

    /**
     * Returns the same flow on each call, so callers can also write to it.
     */
    override fun getPayloadFlow(): MutableStateFlow<Payload> {
            return stateFlow
        }
}
