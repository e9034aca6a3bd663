/*
 * Suspending lambda that, when run in a coroutine scope, emits ViewState.Initial into the shared
 * flow of the owner's super state.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.crop.ViewState
import kotlinx.coroutines.CoroutineScope

internal class EmitStateLambda(
    private val owner: com.jallelor.sdk.result.SessionScope,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sf = com.jallelor.sdk.result.SessionScope.getSuperState(owner).sharedFlow()
        sf.emit(ViewState.Initial)
    }
}
