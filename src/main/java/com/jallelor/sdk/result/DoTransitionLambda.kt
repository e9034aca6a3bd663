/*
 * Answers a DoData event in the starting state by moving to OtherState with a Failure2 side effect
 * that carries the event's error.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

internal class DoTransitionLambda(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.StartingState>) :
    (SessionScope.StateKey.StartingState,SessionScope.DataType.DoData) -> StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        override fun invoke(
            state: SessionScope.StateKey.StartingState,
            data: SessionScope.DataType.DoData
        ): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
            // transitionTo is a member of the state builder that is called on a state, so
            // with(builder) is needed to bring it into scope here.
            return with(builder){ state.transitionTo(SessionScope.StateKey.OtherState, SessionScope.SideEffect.Failure2(data.error)) }
        }
    }
