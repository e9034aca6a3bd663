package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope

// Collects the host's event flow within the given scope, handing each event to an EventCollector.
internal class CollectFlashEvents(
    private val host: FlashHost,
) {
    /**
     * Suspends until the events flow completes or this coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        host.events.collect(EventCollector(scope, host))
    }
}
