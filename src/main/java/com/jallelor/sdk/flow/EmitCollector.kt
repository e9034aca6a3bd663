package com.jallelor.sdk.flow

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

class EmitCollector(
    private val cache: SensorSampler,
) : FlowCollector<SensorReading> {

    override suspend fun emit(value: SensorReading) {
        // processFrameAsync either returns its result at once or suspends and later resumes this
        // continuation.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            SensorSampler.processFrameAsync(cache, value, continuation)
        }
    }
}
