package com.jallelor.sdk.flow

import com.tinder.StateMachine

/**
 * The flow's idle-state machine: while idle, forwarded events and stop events leave it idle and
 * come back as side effects for the session to act on.
 */
internal class FlowStateMachine {

    sealed class State {
        object FlowStateIdle : State()
    }

    sealed class Event {
        class FlowEventStop(private val payload: Any?) : Event() {
            fun payload(): Any? = payload
        }

        class ForwardedEvent(val event: Any?) : Event()
    }

    sealed class FlowResult {
        class StopResult(val payload: Any?) : FlowResult()

        class ForwardedEventResult(val event: Event.ForwardedEvent) : FlowResult()
    }

    private val machine = StateMachine.create<State, Event, FlowResult> {
        initialState(State.FlowStateIdle)
        state(StateMachine.Matcher.any(State.FlowStateIdle::class.java), StateRegistrar)
    }

    val state: State get() = machine.state

    fun transition(event: Event): StateMachine.Transition<State, Event, FlowResult> = machine.transition(event)
}
