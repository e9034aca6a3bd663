package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the host's flow into a [MainThreadCollector] bound to the host.
 */
internal class CollectPointEvents(private val host: FlowHost) {

    suspend fun suspendInvoke(scope: CoroutineScope) {
        collectFlow()
    }

    private suspend fun collectFlow() {
        val flow = FlowHost.pointEventsOf(host)
        // Suspends until the host flow completes or the calling coroutine is cancelled.
        flow.collect(MainThreadCollector(host))
    }
}
