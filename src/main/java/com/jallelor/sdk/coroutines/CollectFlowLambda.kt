/*
 * Collects the controller's events, passing each reading to a FlowBridgeCollector.
 */
package com.jallelor.sdk.coroutines

internal class CollectFlowLambda(private val source: SessionController) {
    suspend fun collectFlow() {
        source.events.collect(FlowBridgeCollector(source))
    }
}
