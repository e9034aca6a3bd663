package com.jallelor.sdk.flow

import kotlin.Pair

/** Suspend function that combines a `(timestamp, sensorOn)` pair into a `Pair<Long, Boolean>`. */
internal class SensorPairLambda : suspend (Long, Boolean) -> Pair<Long, Boolean> {
    /**
     * The timestamp comes first and the on flag second; SensorPairCollector reads them by this
     * order.
     */
    override suspend fun invoke(timestamp: Long, sensorOn: Boolean): Pair<Long, Boolean> = Pair(timestamp, sensorOn)
}
