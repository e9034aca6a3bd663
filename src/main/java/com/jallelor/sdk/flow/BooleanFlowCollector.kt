/*
 * Calls the owner's observer `onChanged` on every emission; the Boolean value itself is ignored.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCollector(private val owner: CameraFlow): FlowCollector<Boolean> {
    override suspend fun emit(data: Boolean) {
        owner.observer.onChanged()
    }
}
