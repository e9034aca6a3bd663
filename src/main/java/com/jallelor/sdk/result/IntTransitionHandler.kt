/*
 * Maps an IntData event in the TransitionEvent state to a transition into OtherState, emitting
 * CancelerResult with the event's integer value. Unlike the Char and For handlers, it is typed to
 * a TransitionEvent builder, so it can only be registered on that state's definition.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.DataType.*
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.SideEffect.*
import com.jallelor.sdk.result.SessionScope.StateKey
import com.jallelor.sdk.result.SessionScope.StateKey.*
import com.tinder.StateMachine

internal class IntTransitionHandler(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TransitionEvent>
) : (TransitionEvent, IntData) -> StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> {
    override fun invoke(event: TransitionEvent, intData: IntData) = buildIntTransition(event, intData)

    fun buildIntTransition(
        event: TransitionEvent,
        intData: IntData
    ): StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> = with(stateBuilder) {
        // For example, an IntData with value 7 yields CancelerResult(7).
        event.transitionTo(
            OtherState,
            CancelerResult(intData.value)
        )
    }
}
