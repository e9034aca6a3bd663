/*
 * Maps an IntData event arriving in the DefaultAction state to a move to OtherState, passing the
 * event's canceler into a Canceled side effect; the class itself is the handler function a state
 * builder expects.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

internal class CaseStateHandler(
    private val builder: GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>
) : (SessionScope.StateKey.DefaultAction, DataType.IntData) -> TransitionTo<SessionScope.StateKey, SideEffect> {


    override fun invoke(caseKey: SessionScope.StateKey.DefaultAction, intData: DataType.IntData) =
        transitionOnInt(caseKey, intData)

    private fun transitionOnInt(caseKey: SessionScope.StateKey.DefaultAction, intData: DataType.IntData) =
        with(builder) {
            caseKey.transitionTo(
                SessionScope.StateKey.OtherState,
                SideEffect.Canceled(intData.canceler)
            )
        }
}
