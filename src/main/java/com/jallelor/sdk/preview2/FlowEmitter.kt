package com.jallelor.sdk.preview2

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(private val outer: CodecProvider) : FlowCollector<Boolean> {

    /**
     * Every emitted value, true or false, clears the outer provider's characters; the value itself
     * is ignored.
     */
    override suspend fun emit(value: Boolean) {
        CodecProvider.clearChars(outer)
    }
}
