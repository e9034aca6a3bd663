/*
 * Handles an IfData event in a TransitionEvent state by sending the machine back to StartingState
 * with the StopAction side effect.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph

internal class IfTransitionRule(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.TransitionEvent>,
) : (
    StateKey.TransitionEvent,
    DataType.IfData,
    ) -> Graph.State.TransitionTo<StateKey, SideEffect> {

    /**
     * Delegates to transitionForInt. The data argument is never read, so every IfData event yields
     * the same transition.
     */
    override fun invoke(event: StateKey.TransitionEvent, data: DataType.IfData) =
        transitionForInt(event, data)

    /**
     * StopAction carries no payload, so the emitted side effect does not depend on the event
     * received.
     */
    fun transitionForInt(
        event: StateKey.TransitionEvent,
        data: DataType.IfData,
    ): Graph.State.TransitionTo<StateKey, SideEffect> =
        with(stateBuilder) { event.transitionTo(StateKey.StartingState, SideEffect.StopAction) }
}
