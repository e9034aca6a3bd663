/*
 * Maps each upstream item, truncated to Int, to whether it is positive; 0.5 gives false.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(private val upstream: Flow<Any?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Any non-number item fails the cast and ends collection with an exception.
        upstream.collect(TransformCollector(collector))
    }
}
