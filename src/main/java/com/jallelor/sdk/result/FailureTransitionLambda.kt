/*
 * Builds the transition taken when a Failed event arrives in IdleState: the machine moves to
 * CompletedState, and the event's error payload is wrapped in a Failure side effect.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

internal class FailureTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, SideEffect>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.Failed) -> StateMachine.Graph.State.TransitionTo<State, SideEffect> {

    override fun invoke(doState: State.IdleState, error: Event.Failed): StateMachine.Graph.State.TransitionTo<State, SideEffect> {
        return with(builder) {
            // The parameter named error is the Failed event itself, so error.error is the payload
            // read from that event.
            doState.transitionTo(
                State.CompletedState,
                SideEffect.Failure(error.error)
            )
        }
    }
}
