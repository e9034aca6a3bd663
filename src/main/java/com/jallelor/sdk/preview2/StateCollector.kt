package com.jallelor.sdk.preview2

import kotlinx.coroutines.flow.combine

internal class StateCollector(
    private val owner: CodecProvider
) {
    /** Combines the owner's two state flows into a boolean flow and collects it into the owner. */
    suspend fun collectState() {
        // Nothing is collected until both flows have emitted; afterwards, either flow's emission
        // triggers recombination.
        combine(
            owner.uiStateFlow,
            owner.stateFlow,
            SuspendFlagLambda(null)
        ).asBooleanFlow().collect(FlowEmitter(owner))
    }
}
