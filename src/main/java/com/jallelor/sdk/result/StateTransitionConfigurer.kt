/*
 * Registers the event handlers for the DefaultAction state of a Tinder StateMachine graph, exposed
 * as an (Any?) -> Any? callback that casts its argument to that state's builder and returns Unit.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

internal object StateTransitionConfigurer : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    configureCaseState(p1 as StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>)
    return Unit
  }

  fun configureCaseState(builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>) {
    // Each matcher fires for any instance of the given DataType class, and every handler is
    // constructed with the same builder.
    builder.on(StateMachine.Matcher.any(SessionScope.DataType.CharData::class.java), CharTransitionFunction(builder))
    builder.on(StateMachine.Matcher.any(SessionScope.DataType.EmptyValue::class.java), ElseTransitionFunction(builder))
    builder.on(StateMachine.Matcher.any(SessionScope.DataType.IntData::class.java), CaseStateHandler(builder))

    // DoData events go to IntTransitionFunction and IntData events to CaseStateHandler, so routing
    // follows the matched class, not the handler names.
    builder.on(StateMachine.Matcher.any(SessionScope.DataType.DoData::class.java), IntTransitionFunction(builder))
    builder.on(StateMachine.Matcher.any(SessionScope.DataType.ByteData::class.java), ByteTransitionFunction(builder))
  }
}
