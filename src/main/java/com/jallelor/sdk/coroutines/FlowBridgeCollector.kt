/*
 * Hands each collected reading to the controller's current session while holding the controller's
 * mutex, so deliveries are serialized with other holders of that lock.
 */
package com.jallelor.sdk.coroutines

import com.jallelor.sdk.flow.SensorReading
import kotlinx.coroutines.flow.FlowCollector

class FlowBridgeCollector(private val source: SessionController) : FlowCollector<SensorReading> {
    override suspend fun emit(value: SensorReading) {
        source.mutex.lock()
        try {
            // Readings that arrive while session is null are skipped.
            source.session?.onEvent(value)
        } finally {
            source.mutex.unlock()
        }
    }
}
