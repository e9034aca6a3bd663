package com.jallelor.sdk.flow

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

internal class EmitCollector(
    private val cache: SensorSampler2,
) : FlowCollector<SensorReading> {

    override suspend fun emit(value: SensorReading) {
        // processFrameAsync either returns its result at once or suspends and later resumes this
        // continuation.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            SensorSampler2.processFrameAsync(cache, value, continuation)
        }
    }
}
