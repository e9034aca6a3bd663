/*
 * Answers an IntData event in the starting state by moving to OtherState and emitting an
 * AbortUIAndClaimAndReportCanceled side effect built from the event's canceler.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

internal class IntTransitionLambda(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.StartingState>) :
    (SessionScope.StateKey.StartingState, SessionScope.DataType.IntData) -> StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
    override fun invoke(
        state: SessionScope.StateKey.StartingState,
        intData: SessionScope.DataType.IntData
    ): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // DoData events also lead to OtherState, so only the side effect tells the two outcomes
        // apart.
        return with(builder){state.transitionTo(SessionScope.StateKey.OtherState, SessionScope.SideEffect.AbortUIAndClaimAndReportCanceled(intData.canceler)) }
    }

}
