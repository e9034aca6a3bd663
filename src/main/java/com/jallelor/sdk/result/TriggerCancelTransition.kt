/*
 * Supplies the handler for one event on the TriggerEvent state; Kotlin treats a receiver lambda
 * TriggerEvent.(IntData) -> TransitionTo as this same Function2, so an instance can stand in for
 * it.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** Moves a TriggerEvent state on IntData to OtherState, reporting the data's canceler as canceled. */
internal class TriggerCancelTransition(
    private val stateBuilder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>
        .StateDefinitionBuilder<SessionScope.StateKey.TriggerEvent>
) : Function2<SessionScope.StateKey.TriggerEvent, SessionScope.DataType.IntData,
    StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

    /**
     * Delegates unchanged, so the Function2 entry point and the named method give the same
     * transition.
     */
    override fun invoke(p1: SessionScope.StateKey.TriggerEvent, p2: SessionScope.DataType.IntData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> = createTransition(p1, p2)


    fun createTransition(
        triggerEvent: SessionScope.StateKey.TriggerEvent,
        intData: SessionScope.DataType.IntData
    ) = with(stateBuilder) {
        // transitionTo resolves against the builder opened by with; the canceler comes from the
        // incoming data, unlike the user-cancel handler, which fixes it.
        triggerEvent.transitionTo(
            SessionScope.StateKey.OtherState,
            SessionScope.SideEffect.AbortUIAndClaimAndReportCanceled(intData.canceler)
        )
    }
}
