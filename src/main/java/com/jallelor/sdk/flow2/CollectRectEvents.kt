/*
 * Collects the owner's rect events flow with a MainDispatchCollector bound to the given scope.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope

internal class CollectRectEvents(private val owner: FlowHost) {

    suspend fun invoke(scope: CoroutineScope) {
        val src = FlowHost.rectEventsOf(owner)
        // Suspends until the flow completes or the calling coroutine is cancelled.
        src.collect(MainDispatchCollector(scope, owner))
    }
}
