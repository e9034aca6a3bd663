/*
 * Supplies the transition for a CaseState event received in a ByteKey state: the machine moves to
 * TransitionEvent with the SkipAction side effect, whatever the event contains.
 * StateMachineConfigurator constructs it with the same builder it registers it on.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey.ByteKey
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

internal class CaseTransitionHandler(
    private val builder: GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.ByteKey>
) : (ByteKey, DataType.CaseState) -> TransitionTo<SessionScope.StateKey, SideEffect> {

    override fun invoke(byteState: ByteKey, caseState: DataType.CaseState): TransitionTo<SessionScope.StateKey, SideEffect> {
        return transitionOnCase(byteState, caseState)
    }

    /**
     * with(builder) brings the builder's transitionTo extension into scope for byteState.
     */
    private fun transitionOnCase(byteState: ByteKey, caseState: DataType.CaseState) = with(builder) {
        byteState.transitionTo(
            SessionScope.StateKey.TransitionEvent,
            SideEffect.SkipAction
        )
    }
}
