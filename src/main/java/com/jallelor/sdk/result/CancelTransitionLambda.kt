package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.Result2 as Outcome
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

internal class CancelTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, Outcome>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.Canceled) -> StateMachine.Graph.State.TransitionTo<State, Outcome> {

    /**
     * Cancellation and failure both reach CompletedState, so only the outcome tells them apart;
     * this one carries the canceler.
     */
    override fun invoke(doState: State.IdleState, intState: Event.Canceled): StateMachine.Graph.State.TransitionTo<State, Outcome> {
        return with(builder) {
            doState.transitionTo(
                State.CompletedState,
                Outcome.Cancellation(intState.canceler)
            )
        }
    }
}
