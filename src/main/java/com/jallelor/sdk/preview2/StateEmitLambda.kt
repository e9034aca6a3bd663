/*
 * A suspend function object that ignores its scope and sets the provider's Boolean state flow to
 * false.
 */
package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class StateEmitLambda(private val controller: CodecProvider) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast needs the provider's flow to be a MutableStateFlow, or a ClassCastException is
        // thrown.
        @Suppress("UNCHECKED_CAST")
        (CodecProvider.getStateFlow(controller) as MutableStateFlow<Boolean>).emit(false)
    }
}
