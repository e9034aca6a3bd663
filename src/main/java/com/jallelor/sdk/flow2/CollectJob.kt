/*
 * Merges the host's frame, size and rotation flows into triples and hands each one to a
 * FrameCollector. The caller stays suspended for as long as the collection runs.
 */
package com.jallelor.sdk.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class CollectJob(
    private val owner: FlowHost
) {
    suspend fun startCollect(scope: CoroutineScope) {
        runCollect()
    }

    private fun createCollector() = FrameCollector(owner)

    // Combines the latest non-null frame, size and rotation and publishes each combination.
    private suspend fun runCollect() {
        with(owner) {
            // combine emits nothing until all three filtered flows have produced a value. After
            // that, any new value is emitted together with the latest values of the other two
            // flows.
            val flow = combine(
                frameFlow.filterNotNull(),
                sizeFlow.filterNotNull(),
                rotationFlow.distinctUntilChanged().filterNotNull()
            ) { frame, size, rotation ->
                TripleCombiner().buildTriple(frame, size, rotation)
            }
            flow.collect(createCollector())
        }
    }
}
