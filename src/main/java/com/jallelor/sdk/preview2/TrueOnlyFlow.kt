/*
 * Wraps a Boolean flow so that collectors receive only its true values.
 */
package com.jallelor.sdk.preview2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrueOnlyFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Filtering happens inside TrueOnlyFlowCollector, which is created fresh for each
        // collection.
        flow.collect(TrueOnlyFlowCollector(collector))
    }
}
