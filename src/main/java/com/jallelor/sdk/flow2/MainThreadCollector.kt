/*
 * Collects PointEvent values and passes each one to the owner's progress on the main dispatcher.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Exchange.PointEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class MainThreadCollector(
    private val owner: FlowHost
) : FlowCollector<PointEvent> {

    override suspend fun emit(value: PointEvent) {
        // emit suspends until progress returns, so the upstream flow waits for each event.
        withContext(Dispatchers.Main) {
            owner.progress(value)
        }
    }
}
