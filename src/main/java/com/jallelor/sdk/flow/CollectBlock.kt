package com.jallelor.sdk.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.transform

/** Drives the boolean flag stream and forwards each emission to the [owner]. */
internal class CollectBlock(
    private val owner: CameraFlow
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val source = owner.booleanFlow
        // Suspends until the flag stream completes; each value reaches the collector unchanged, in
        // order.
        source.transform { emit(it) }.collect(BooleanFlowCollector(owner))
    }
}
