package com.jallelor.sdk.preview2

import com.jallelor.sdk.crop.ViewResult
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter(private val outer: CodecProvider) : FlowCollector<Boolean> {

    /**
     * Every emitted value, true or false, clears the outer provider's characters; the value itself
     * is ignored.
     */
    override suspend fun emit(value: Boolean) {
        CodecProvider.clearChars(outer)
    }
}

/**
 * Suspending, so it must be called from a coroutine.
 */
internal suspend fun SessionActivity.emitEvent() {
    // volatileState is lateinit; reading it before it is set throws UninitializedPropertyAccessException
    val session = CodecProvider.getVolatileState(this)!!
    // Completion is reported through the errors flow as ViewResult.Done.
    session.errors.emit(ViewResult.Done)
}
