/*
 * Collects ViewResult values from a flow and forwards each one as an event to the state machine
 * obtained from a SessionScope. Each emit maps the result kind to a DataType event and calls
 * transition; other result kinds are ignored.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.Canceler
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * scope is used only for the tag lookup, and stateMachine supplies the machine through
 * SessionScope.getStateMachine.
 */
class ViewEventCollector(
    private val scope: CoroutineScope,
    private val stateMachine: SessionScope
) : FlowCollector<ViewResult> {

    /**
     * Values arrive one at a time, so the machine receives events in the order the flow emits
     * them.
     */
    override suspend fun emit(value: ViewResult) {
        val tag = Helpers.resolveTag(arrayOf<Any?>(scope), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String
        val message = "Received: view " + value

        // Error passes its exception as DoData, Done is sent as VoidData, and Pending as
        // IntData(Canceler.USER).
        when (value) {
            is ViewResult.Error -> SessionScope.getStateMachine(stateMachine).transition(SessionScope.DataType.DoData(value.exception))

            is ViewResult.Done -> SessionScope.getStateMachine(stateMachine).transition(SessionScope.DataType.VoidData)
            is ViewResult.Pending -> SessionScope.getStateMachine(stateMachine).transition(SessionScope.DataType.IntData(Canceler.USER))
            else -> {}
        }
    }
}
