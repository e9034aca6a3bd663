/*
 * Builds the transition taken when an IntData event arrives while the machine is in a ByteKey
 * state. The machine moves to OtherState and emits a CharResult side effect that wraps
 * data.toCanceler().
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph

/**
 * Implements the function type that the graph builder expects for an event handler, so an instance
 * can be passed straight to on() for a ByteKey state.
 */
internal class ByteTransitionRule(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.ByteKey>,
) : (
    StateKey.ByteKey,
    DataType.IntData,
    ) -> Graph.State.TransitionTo<StateKey, SideEffect> {

    override fun invoke(
        stoppedState: StateKey.ByteKey,
        data: DataType.IntData,
    ): Graph.State.TransitionTo<StateKey, SideEffect> =
        transitionForBytes(stoppedState, data)

    /**
     * with(stateBuilder) is required because transitionTo is a member extension of the state
     * definition builder and is not callable outside its scope.
     */
    fun transitionForBytes(
        stoppedState: StateKey.ByteKey,
        data: DataType.IntData,
    ): Graph.State.TransitionTo<StateKey, SideEffect> =
        with(stateBuilder) { stoppedState.transitionTo(StateKey.OtherState, SideEffect.CharResult(data.toCanceler())) }
}
