package com.jallelor.sdk.result

import com.jallelor.sdk.result.ResultStateMachine.DataType
import com.jallelor.sdk.result.ResultStateMachine.Result2
import com.jallelor.sdk.result.ResultStateMachine.StateKey
import com.tinder.StateMachine
import com.tinder.StateMachine.Graph

/**
 * Handler for IntData in StoppedState. Its builder is typed to StoppedState, so it compiles only
 * in that state's definition, not the TransitionEvent one ConfigureStates uses.
 */
internal class ByteTransitionRule(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, Result2>.StateDefinitionBuilder<StateKey.StoppedState>,
) : (
    StateKey.StoppedState,
    DataType.IntData,
    ) -> Graph.State.TransitionTo<StateKey, Result2> {

    override fun invoke(
        stoppedState: StateKey.StoppedState,
        data: DataType.IntData,
    ): Graph.State.TransitionTo<StateKey, Result2> =
        transitionForBytes(stoppedState, data)

    fun transitionForBytes(
        stoppedState: StateKey.StoppedState,
        data: DataType.IntData,
    ): Graph.State.TransitionTo<StateKey, Result2> =
        with(stateBuilder) { stoppedState.transitionTo(StateKey.OtherState, Result2.CharResult(data.toCanceler())) }
}
