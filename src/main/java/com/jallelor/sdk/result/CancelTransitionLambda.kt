/*
 * Builds the transition taken when a Canceled event arrives in IdleState: the machine moves to
 * CompletedState, and the event's canceler is carried along in a Cancellation side effect.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

internal class CancelTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, SideEffect>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.Canceled) -> StateMachine.Graph.State.TransitionTo<State, SideEffect> {

    override fun invoke(doState: State.IdleState, intState: Event.Canceled): StateMachine.Graph.State.TransitionTo<State, SideEffect> {
        // transitionTo is an extension that is only in scope inside the state definition builder,
        // so with(builder) is needed to call it on the IdleState receiver.
        return with(builder) {
            doState.transitionTo(
                State.CompletedState,
                SideEffect.Cancellation(intState.canceler)
            )
        }
    }
}
