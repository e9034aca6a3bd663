/*
 * Turns a ForwardedEvent received in the idle state into a transition that keeps that state and
 * carries a ForwardedEventResult. invoke just delegates to createTransition, which needs the held
 * builder as receiver because dontTransition is reachable only in its scope.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.FlowStateMachine.Event
import com.jallelor.sdk.flow.FlowStateMachine.Event.ForwardedEvent
import com.jallelor.sdk.flow.FlowStateMachine.FlowResult
import com.jallelor.sdk.flow.FlowStateMachine.FlowResult.ForwardedEventResult
import com.jallelor.sdk.flow.FlowStateMachine.State
import com.jallelor.sdk.flow.FlowStateMachine.State.FlowStateIdle
import com.tinder.StateMachine

internal class ForwardedEventHandler(
    private val builder: StateMachine.GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateIdle>
) : Function2<FlowStateIdle, ForwardedEvent, StateMachine.Graph.State.TransitionTo<State, FlowResult>> {

    /**
     * Lets an instance stand in for the state-and-event lambda that the builder's on expects.
     */
    override fun invoke(
        state: FlowStateIdle, event: ForwardedEvent
    ): StateMachine.Graph.State.TransitionTo<State, FlowResult> = createTransition(state, event)

    // Stays in the current state and passes the whole event on as a side effect.
    fun createTransition(state: FlowStateIdle, event: ForwardedEvent): StateMachine.Graph.State.TransitionTo<State, FlowResult> =
        with(builder) { state.dontTransition(ForwardedEventResult(event)) }
}
