/*
 * Configures the idle state of the session state machine: used as the idle state's definition
 * block, it registers one handler for each of three event types, giving every handler the same
 * idle-state builder.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/**
 * Lambda
 * { builder -> ... }
 * as
 * kotlin.jvm.functions.Function1
 */
internal object ConfigureStatesLambda :
    (
    StateMachine.GraphBuilder<SessionScope.StateKey,
        SessionScope.DataType,
        SessionScope.SideEffect>
        .StateDefinitionBuilder<SessionScope.StateKey.IdleState>,
    ) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.IdleState>) =
        configure(builder)

    private fun configure(
        builder: StateMachine.GraphBuilder<SessionScope.StateKey,
            SessionScope.DataType,
            SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.IdleState>,
    ) {
        // The type argument picks which event class each handler matches; from idle, events of any
        // other type have no transition.
        builder.on<SessionScope.DataType.TryState>(TryTransitionLambda(builder))
        builder.on<SessionScope.DataType.IntData>(IntTransitionLambda(builder))
        builder.on<SessionScope.DataType.DoData>(DoTransitionLambda(builder))
    }
}
