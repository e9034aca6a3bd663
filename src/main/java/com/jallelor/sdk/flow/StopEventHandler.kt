/*
 * Turns a FlowEventStop received in the idle state into a transition that keeps the idle state and
 * carries a StopResult built from the event's payload. invoke forwards to createTransition, which
 * runs dontTransition inside the held builder's scope because that call exists only there.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.FlowStateMachine.Event
import com.jallelor.sdk.flow.FlowStateMachine.Event.FlowEventStop
import com.jallelor.sdk.flow.FlowStateMachine.FlowResult
import com.jallelor.sdk.flow.FlowStateMachine.FlowResult.StopResult
import com.jallelor.sdk.flow.FlowStateMachine.State
import com.jallelor.sdk.flow.FlowStateMachine.State.FlowStateIdle
import com.tinder.StateMachine

internal class StopEventHandler(
    private val builder: StateMachine.GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateIdle>
) : Function2<FlowStateIdle, FlowEventStop, StateMachine.Graph.State.TransitionTo<State, FlowResult>> {

    /**
     * Called by the state machine when StateRegistrar's matcher for FlowEventStop fires.
     */
    override fun invoke(state: FlowStateIdle, event: FlowEventStop): StateMachine.Graph.State.TransitionTo<State, FlowResult> {
        return createTransition(state, event)
    }

    // Stays in the current state and emits the event's payload as a side effect.
    fun createTransition(state: FlowStateIdle, event: FlowEventStop): StateMachine.Graph.State.TransitionTo<State, FlowResult> =
        with(builder) { state.dontTransition(StopResult(event.payload())) }
}
