package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

class TransformCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Any?> {
    // Emits whether each upstream number is positive.
    override suspend fun emit(value: Any?) {
        // toInt truncates first, so 0.9 emits false; null or non-numbers throw.
        collector.emit((value as Number).toInt() > 0)
    }
}
