package com.jallelor.sdk.flow

import com.tinder.StateMachine.Graph
import com.tinder.StateMachine.GraphBuilder
import com.jallelor.sdk.flow.CaptureSession.Event
import com.jallelor.sdk.flow.CaptureSession.Event.EventData
import com.jallelor.sdk.flow.CaptureSession.FlowResult
import com.jallelor.sdk.flow.CaptureSession.State
import com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey

// Event handler that keeps the flow in its current state and emits the event's payload
// wrapped as a side effect.
internal class StateDefinitionLambda(
    private val builder: GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateKey>
) : (FlowStateKey, EventData) -> Graph.State.TransitionTo<State, FlowResult> {

    /**
     * Every call goes down to buildDontTransition, so an event handled here never moves the flow
     * to another state.
     */
    override fun invoke(from: FlowStateKey, event: EventData): Graph.State.TransitionTo<State, FlowResult> =
        transitionTo(from, event)

    /**
     * @return A [Graph.State.TransitionTo] that stays in [from] with the event's payload as side effect.
     */
    fun transitionTo(from: FlowStateKey, event: EventData): Graph.State.TransitionTo<State, FlowResult> =
        resolveTransition(from, event)

    private fun resolveTransition(from: FlowStateKey, event: EventData): Graph.State.TransitionTo<State, FlowResult> =
        buildDontTransition(from, event)

    private fun buildDontTransition(from: FlowStateKey, event: EventData): Graph.State.TransitionTo<State, FlowResult> {
        // The payload is still wrapped and emitted, so listeners get a valid transition carrying
        // it although the state stays the same.
        val noSideEffect: FlowResult = FlowResult.SideEffectWrapper(event.payload())
        // dontTransition is a builder member extension, so it needs the builder as receiver.
        return with(builder) { from.dontTransition(noSideEffect) }
    }
}
