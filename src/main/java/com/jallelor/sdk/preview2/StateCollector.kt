package com.jallelor.sdk.preview2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class StateCollector(
    private val owner: CodecProvider
) {
    /** Combines the owner's two state flows into a boolean flow and collects it into the owner. */
    suspend fun collectState() {
        // Nothing is collected until both flows have emitted; afterwards, either flow's emission
        // triggers recombination.
        @Suppress("UNCHECKED_CAST")
        TrueOnlyFlow(combine(
            CodecProvider.getUiStateFlow(owner) as Flow<Boolean>,
            CodecProvider.getStateFlow(owner) as Flow<Boolean>,
            SuspendFlagLambda()
        )).collect(FlowEmitter(owner))
    }
}
