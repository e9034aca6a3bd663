/*
 * Wires up the ByteKey state's event handling: given that state's definition builder, it registers
 * one handler per event class, each built around the same builder. As a function object, it can be
 * passed directly where the graph expects a state-definition block.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey.ByteKey
import com.tinder.StateMachine
import com.tinder.StateMachine.GraphBuilder

internal object StateMachineConfigurator :
    (GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<ByteKey>) -> Unit {

    override fun invoke(builder: GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<ByteKey>) =
        registerHandlers(builder)

    fun registerHandlers(builder: GraphBuilder<SessionScope.StateKey, DataType, SideEffect>.StateDefinitionBuilder<ByteKey>) {
        // Events are matched by class, so the handler chosen depends only on the event's type.
        builder.on(StateMachine.Matcher.any(DataType.CaseState::class.java), CaseTransitionHandler(builder))
        builder.on(StateMachine.Matcher.any(DataType.IntData::class.java), ByteTransitionRule(builder))
        builder.on(StateMachine.Matcher.any(DataType.DoData::class.java), DoTransitionHandler(builder))
    }
}
