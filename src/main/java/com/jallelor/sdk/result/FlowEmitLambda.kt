package com.jallelor.sdk.result

import com.jallelor.sdk.crop.ViewState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambda that emits [ViewState.Dismissed] to the view state flow of [host].
 *
 * @param host the scope whose flow receives the event.
 */
internal class FlowEmitLambda(private val host: SessionScope) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        emitEvent()
    }

    private suspend fun emitEvent() {
        // emit may suspend until the flow accepts the event.
        SessionScope.getSuperState(host).viewStateFlow().emit(ViewState.Dismissed)
    }
}
