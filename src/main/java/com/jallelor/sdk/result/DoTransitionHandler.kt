/*
 * Handles a DoData event in a ByteKey state by moving to OtherState and reporting the event's
 * error through a Failure side effect, so the error travels with the transition result.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey.ByteKey
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

internal class DoTransitionHandler(
    private val builder: GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.ByteKey>
) : (ByteKey, DataType.DoData) -> TransitionTo<SessionScope.StateKey, SideEffect> {

    override fun invoke(byteState: ByteKey, doData: DataType.DoData) =
        transitionOnDo(byteState, doData)

    /**
     * Needs the ByteKey state builder, since transitionTo is only reachable through it.
     */
    private fun transitionOnDo(byteState: ByteKey, doData: DataType.DoData) = with(builder) {
        byteState.transitionTo(
            SessionScope.StateKey.OtherState,
            SideEffect.Failure(doData.error)
        )
    }
}
