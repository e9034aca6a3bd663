package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.Result2 as Outcome
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

internal class FailureTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, Outcome>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.Failed) -> StateMachine.Graph.State.TransitionTo<State, Outcome> {

    override fun invoke(doState: State.IdleState, error: Event.Failed): StateMachine.Graph.State.TransitionTo<State, Outcome> {
        // transitionTo is an extension defined inside the state definition builder, so
        // with(builder) is needed to call it here.
        return with(builder) {
            doState.transitionTo(
                State.CompletedState,
                Outcome.Failure(error.error)
            )
        }
    }
}
