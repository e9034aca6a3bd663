/*
 * Suppresses visibility errors so the class can extend Kotlin's internal SuspendLambda with an
 * arity of three.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Three-argument suspend handler that does nothing and completes with Unit.
internal class `FrameSuspendLambda`(
	`$completion`: Continuation<Any?>?,
) : SuspendLambda(
3,
`$completion`,
), `Function3`<Any?, Any?, Continuation<Unit>, Any?> {

	override fun invokeSuspend(`$result`: Result<Any?>): Any {
		return Unit
	}

	@Suppress("UNCHECKED_CAST")
	override operator fun invoke(
		p1: Any?,
		p2: Any?,
		p3: Continuation<Unit>,
	): Any? {
		// Wraps the continuation in a new instance and runs it at once, so the call returns Unit
		// without suspending and ignores the other two arguments.
		return `FrameSuspendLambda`(p3 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
	}
}
