/*
 * Suspend block that finishes the given session synchronously when invoked; the passed coroutine
 * scope is unused.
 */
package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope

internal class SessionFinisher(
    private val session: CodecProvider,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        finishSession()
    }

    private fun finishSession() {
        session.finish()
    }
}
