/*
 * Exposes only the true values of a source Boolean flow by collecting the source through a fresh
 * `UnsafeFlowCollector` on each collect.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnsafeTransformFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(UnsafeFlowCollector(collector))
    }
}
