package com.jallelor.sdk.preview2

import com.jallelor.sdk.crop.Result2

/**
 * Suspending, so it must be called from a coroutine.
 */
internal suspend fun SessionActivity.emitEvent() {
    // volatileState is lateinit; reading it before it is set throws UninitializedPropertyAccessException
    val session = volatileState
    // Completion is reported through the errors flow as Result2.Done.
    session.errors.emit(Result2.Done)
}
