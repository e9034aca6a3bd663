/*
 * Supplies the failure handler for DoData arriving in the TriggerEvent state, shaped as a
 * Function2 so an instance can serve where the equivalent receiver lambda is expected.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** Moves a TriggerEvent state on DoData to OtherState, reporting the data's error as a failure. */
internal class TriggerFailureTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>
        .StateDefinitionBuilder<SessionScope.StateKey.TriggerEvent>
) : Function2<SessionScope.StateKey.TriggerEvent, SessionScope.DataType.DoData,
        StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

/**
 * p1 becomes the state the transition is built from, and p2 the event data it reads.
 */
override fun invoke(p1: SessionScope.StateKey.TriggerEvent, p2: SessionScope.DataType.DoData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> = createTransition(p1, p2)


fun createTransition(
    triggerEvent: SessionScope.StateKey.TriggerEvent,
    doData: SessionScope.DataType.DoData
) = with(stateBuilder) {
    // The DoData error is passed through as-is in Failure2, a different side effect from the
    // cancel handlers, which emit AbortUIAndClaimAndReportCanceled.
    triggerEvent.transitionTo(
        SessionScope.StateKey.OtherState,
        SessionScope.SideEffect.Failure2(doData.error)
    )
}
}
