/*
 * Turns every Unit a flow emits into one pollNextFrame call on the coordinator.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

internal class UpstreamCollector(private val upstream: CaptureCoordinator) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        upstream.pollNextFrame()
    }
}
