package com.jallelor.sdk.result

import com.tinder.StateMachine

internal class DoTransitionLambda(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.Result2>.StateDefinitionBuilder<SessionScope.StateKey.StartingState>) :
    (SessionScope.StateKey.StartingState,SessionScope.DataType.DoData) -> StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.Result2> {
        override fun invoke(
            state: SessionScope.StateKey.StartingState,
            data: SessionScope.DataType.DoData
        ): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.Result2> {
            // transitionTo is a member of the state builder, hence with(builder). Leaves
            // StartingState for OtherState, carrying the event's error as the Failure2 side
            // effect.
            return with(builder){ state.transitionTo(SessionScope.StateKey.OtherState, SessionScope.Result2.Failure2(data.error)) }
        }
    }
