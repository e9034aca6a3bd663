package com.jallelor.sdk

import com.jallelor.sdk.preview.PreviewSession
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object CallbackFlags {
    const val IS_CALLBACK: Boolean = true

    @JvmStatic
    val stateFlow: MutableSharedFlow<JalleLorSessionState> = MutableSharedFlow(replay = 1, extraBufferCapacity = 64)

    @JvmStatic
    val uiStateFlow: MutableStateFlow<JalleLorSessionUIState?> = MutableStateFlow(null)

    /** The capture screen's view model while a capture runs (key sum 1). */
    @Volatile
    @JvmStatic
    internal var previewSession: PreviewSession? = null

    /**
     * Suspends until a session has published its state and gives that session.
     */
    @JvmStatic
    fun dispatch(continuation: Continuation<Any?>): Any? =
        (suspend { stateFlow.first().session }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            1 -> previewSession
            5 -> uiStateFlow
            else -> null
        }
}
