package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.SensorSampler
import kotlinx.coroutines.flow.FlowCollector

/** Consumes a `(timestamp, sensorOn)` pair and reconfigures the hub accordingly. */
internal class SensorPairCollector(private val hub: SensorSampler) : FlowCollector<Pair<Long, Boolean>> {
    override suspend fun emit(value: Pair<Long, Boolean>) {
        // Reset always runs first, so a false flag leaves sampling reset with no interval set. A
        // true flag then applies the first value as the interval.
        hub.stopSampling()
        if (value.second) {
            hub.startDelayedSampling(value.first)
        }
    }
}
