package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.Result2 as Outcome
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

/**
 * A stop request leaves idle for StoppedState with a WaitAction outcome, not CompletedState like
 * failure and cancellation.
 */
internal class StopTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, Outcome>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.StopRequested) -> StateMachine.Graph.State.TransitionTo<State, Outcome> {

    override fun invoke(doState: State.IdleState, stopState: Event.StopRequested): StateMachine.Graph.State.TransitionTo<State, Outcome> {
        return with(builder) {
            doState.transitionTo(
                State.StoppedState,
                Outcome.WaitAction
            )
        }
    }
}
