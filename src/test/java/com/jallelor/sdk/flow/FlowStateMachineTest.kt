/*
 * Checks that the flow state machine, built on the Tinder StateMachine library, stays idle for
 * forwarded and stop events. Each of these transitions is still valid, and its side effect hands
 * back the forwarded event or the stop payload.
 */
package com.jallelor.sdk.flow

import com.tinder.StateMachine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowStateMachineTest {

    @Test
    fun idleMachineStaysIdleAndHandsForwardedAndStopEventsOnAsSideEffects() {
        val machine = FlowStateMachine()
        val forwarded = FlowStateMachine.Event.ForwardedEvent("frame")

        // The cast fails the test if the transition is not Valid.
        val first = machine.transition(forwarded) as StateMachine.Transition.Valid
        assertSame(forwarded, (first.sideEffect as FlowStateMachine.FlowResult.ForwardedEventResult).event)
        assertSame(FlowStateMachine.State.FlowStateIdle, first.toState)

        val stop = machine.transition(FlowStateMachine.Event.FlowEventStop("done"))
        assertTrue(stop is StateMachine.Transition.Valid)
        assertEquals("done", ((stop as StateMachine.Transition.Valid).sideEffect as FlowStateMachine.FlowResult.StopResult).payload)
        // Stopping leaves the machine in the idle state.
        assertSame(FlowStateMachine.State.FlowStateIdle, machine.state)
    }
}
