package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope

/**
 * Always emits false, whatever the passed scope; the scope goes unused.
 */
internal class StateEmitLambda(private val controller: CodecProvider) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.getStateFlow().emit(false)
    }
}
