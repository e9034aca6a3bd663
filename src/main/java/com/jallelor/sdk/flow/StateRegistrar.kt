/*
 * Wires the idle state's event handlers into a StateMachine graph. The graph builder calls this
 * object with the idle state's definition builder, and registerHandlers attaches one handler per
 * event class.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.flow.FlowStateMachine.Event
import com.jallelor.sdk.flow.FlowStateMachine.Event.FlowEventStop
import com.jallelor.sdk.flow.FlowStateMachine.Event.ForwardedEvent
import com.jallelor.sdk.flow.FlowStateMachine.FlowResult
import com.jallelor.sdk.flow.FlowStateMachine.State
import com.jallelor.sdk.flow.FlowStateMachine.State.FlowStateIdle
import com.tinder.StateMachine

internal object StateRegistrar :
    (StateMachine.GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateIdle>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateIdle>) {
        registerHandlers(builder)
    }

    fun registerHandlers(builder: StateMachine.GraphBuilder<State, Event, FlowResult>.StateDefinitionBuilder<FlowStateIdle>) {
        // Matcher.any by class fires for every ForwardedEvent instance. The handler gets this same
        // builder so it can build its transition within the idle state.
        builder.on(StateMachine.Matcher.any(ForwardedEvent::class.java), ForwardedEventHandler(builder))
        builder.on(StateMachine.Matcher.any(FlowEventStop::class.java), StopEventHandler(builder))
    }
}
