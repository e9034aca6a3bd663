package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.Result2
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph

/**
 * Handler for DoData events; implementing the function type lets an instance be passed directly to
 * builder.on.
 */
internal class DoTransitionRule(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, Result2>.StateDefinitionBuilder<StateKey.TransitionEvent>,
) : (
    StateKey.TransitionEvent,
    DataType.DoData,
) -> Graph.State.TransitionTo<StateKey, Result2> {

    override fun invoke(
        event: StateKey.TransitionEvent,
        data: DataType.DoData,
    ): Graph.State.TransitionTo<StateKey, Result2> = transitionFor(event, data)

    fun transitionFor(
        event: StateKey.TransitionEvent,
        data: DataType.DoData,
    ): Graph.State.TransitionTo<StateKey, Result2> =
        with(stateBuilder) { event.transitionTo(StateKey.OtherState, Result2.Failure(data.error)) }
}
