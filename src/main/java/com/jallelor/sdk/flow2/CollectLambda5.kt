package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CollectLambda5(private val session: FlashHost) {

  suspend fun startCollect(scope: CoroutineScope) {
    // Suspends until the session flow ends, passing each distinct update to one FlowEmitter.
    FlashHost.sessionFlow(session)
      // Skip updates that are equivalent to the previous one
      .distinctUntilChanged(ConnectionComparator)
      .collect(FlowEmitter(scope, session))
  }
}
