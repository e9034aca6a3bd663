/*
 * Collects the host's state flow, drops consecutive values that EqualityFunction.INSTANCE deems
 * equal, and passes the rest to a collector bound to the caller's scope.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class CollectLambda3(
    private val source: FlowHost
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        FlowHost.stateFlow(source)
            .distinctUntilChanged(EqualityFunction.INSTANCE)
            .collect(ValueCollector(scope, source))
    }
}
