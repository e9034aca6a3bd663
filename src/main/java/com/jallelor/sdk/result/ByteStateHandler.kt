/*
 * Wraps the state-definition callback for the OtherState state as a plain (Any?) -> Any? function
 * that casts its argument and delegates, always returning Unit.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

internal object ByteStateHandler : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // The unchecked cast throws ClassCastException if the argument is not a state-definition
        // builder.
        registerByteTransition(p1 as StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.OtherState>)
        return Unit
    }

    // This state registers no event handlers.
    fun registerByteTransition(builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.OtherState>) {
    }
}
