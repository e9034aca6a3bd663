package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope

/** Collects the session's command flow into a [MainFlowCollector] bound to [source]. */
internal class SessionFlowLambda(private val source: SessionActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws with an empty message if the session state is still null when invoked.
        val session = CodecProvider.getVolatileState(source) ?: throw UninitializedPropertyAccessException("")
        session.commands.collect(MainFlowCollector(source))
    }

}
