/*
 * Builds the transition taken when StopRequested arrives in IdleState, moving to StoppedState with
 * a WaitAction side effect.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType as Event
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey as State
import com.tinder.StateMachine

internal class StopTransitionLambda(private val builder: StateMachine.GraphBuilder<State, Event, SideEffect>.StateDefinitionBuilder<State.IdleState>)
    : (State.IdleState, Event.StopRequested) -> StateMachine.Graph.State.TransitionTo<State, SideEffect> {

    override fun invoke(doState: State.IdleState, stopState: Event.StopRequested): StateMachine.Graph.State.TransitionTo<State, SideEffect> {
        // Unlike the cancel and failure transitions, this one reads nothing from its event, so
        // every StopRequested yields the same target state and side effect.
        return with(builder) {
            doState.transitionTo(
                State.StoppedState,
                SideEffect.WaitAction
            )
        }
    }
}
