/*
 * Filters between a Boolean flow and a wrapped collector: a false emission returns at once without
 * reaching the wrapped collector.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

class UnsafeFlowCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Boolean>{
    // Passes on only the true values
    override suspend fun emit(value: Boolean) {
        if(value) {
            collector.emit(value)
        }
    }

}
