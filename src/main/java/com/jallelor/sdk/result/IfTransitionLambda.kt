/*
 * Handles a ByteData event in the TriggerEvent state without changing state, and reports the byte
 * value as a Numeric side effect.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

internal class IfTransitionLambda(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.TriggerEvent>) :
    (SessionScope.StateKey.TriggerEvent, SessionScope.DataType.ByteData) -> StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
    override fun invoke(
        state: SessionScope.StateKey.TriggerEvent,
        byteData: SessionScope.DataType.ByteData
    ): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // dontTransition keeps the current state as the target, so the side effect is the only
        // thing the event produces.
        return with(builder) { state.dontTransition(SessionScope.SideEffect.Numeric(byteData.value)) }
    }

}
