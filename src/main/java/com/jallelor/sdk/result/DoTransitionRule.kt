/*
 * Handles a DoData event in a TransitionEvent state by moving to OtherState. It emits a Failure
 * side effect that carries data.error.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph

internal class DoTransitionRule(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.TransitionEvent>,
) : (
    StateKey.TransitionEvent,
    DataType.DoData,
) -> Graph.State.TransitionTo<StateKey, SideEffect> {

    /**
     * invoke lets the graph builder call this object as a function; it delegates to transitionFor,
     * which can also be called by name.
     */
    override fun invoke(
        event: StateKey.TransitionEvent,
        data: DataType.DoData,
    ): Graph.State.TransitionTo<StateKey, SideEffect> = transitionFor(event, data)

    /**
     * The error is not thrown here; it only travels inside the returned transition's side effect.
     */
    fun transitionFor(
        event: StateKey.TransitionEvent,
        data: DataType.DoData,
    ): Graph.State.TransitionTo<StateKey, SideEffect> =
        with(stateBuilder) { event.transitionTo(StateKey.OtherState, SideEffect.Failure(data.error)) }
}
