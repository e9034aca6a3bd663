/*
 * Passes true emissions on to the wrapped collector and drops false ones.
 */
package com.jallelor.sdk.preview2

import kotlinx.coroutines.flow.FlowCollector

class TrueOnlyFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value returns without any downstream call.
        if (value) {
            collector.emit(value)
        }
    }
}
