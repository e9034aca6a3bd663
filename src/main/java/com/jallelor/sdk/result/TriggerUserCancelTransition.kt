/*
 * Supplies the user-cancel handler for VoidData in the TriggerEvent state, shaped as a Function2
 * so an instance can serve where the equivalent receiver lambda is expected.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.Canceler
import com.tinder.StateMachine

/** Moves a TriggerEvent state on VoidData to OtherState, reporting a cancel by the user. */
internal class TriggerUserCancelTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>
        .StateDefinitionBuilder<SessionScope.StateKey.TriggerEvent>
) : Function2<SessionScope.StateKey.TriggerEvent, SessionScope.DataType.VoidData,
        StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

/**
 * Delegates so both call paths yield the same transition.
 */
override fun invoke(p1: SessionScope.StateKey.TriggerEvent, p2: SessionScope.DataType.VoidData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> = createTransition(p1, p2)


fun createTransition(
    triggerEvent: SessionScope.StateKey.TriggerEvent,
    voidData: SessionScope.DataType.VoidData
) = with(stateBuilder) {
    // voidData is not read; the canceler is fixed to Canceler.USER, whereas
    // TriggerCancelTransition reads it from IntData, and both end in OtherState.
    triggerEvent.transitionTo(
        SessionScope.StateKey.OtherState,
        SessionScope.SideEffect.AbortUIAndClaimAndReportCanceled(Canceler.USER)
    )
}
}
