/*
 * Feeds each reading of a collected flow into SensorSampleBuffer.processFrameAsync, handing over
 * the emitter's own continuation.
 */
package com.jallelor.sdk.flow

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

internal class EmitCollector(
    private val cache: SensorSampleBuffer,
) : FlowCollector<SensorReading> {

    override suspend fun emit(value: SensorReading) {
        // Emit suspends only if processFrameAsync returns the suspension marker; any other value
        // makes it return at once.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            SensorSampleBuffer.processFrameAsync(cache, value, continuation)
        }
    }
}
