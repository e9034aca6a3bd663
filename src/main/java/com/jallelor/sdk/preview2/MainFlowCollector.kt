/*
 * Routes each collected ViewState to CodecProvider calls for the owning activity, switching to the
 * main dispatcher first.
 */
package com.jallelor.sdk.preview2

import com.jallelor.sdk.crop.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected view state to the owner on the main dispatcher.
internal class MainFlowCollector(private val owner: SessionActivity) : FlowCollector<ViewState> {
    /**
     * Covers the unchecked cast of the UI state flow to MutableStateFlow<Boolean>.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ViewState) {
        withContext(Dispatchers.Main) {
            // Any state other than these three is ignored.
            when (value) {
                is ViewState.Dismissed -> (CodecProvider.getUiStateFlow(owner) as MutableStateFlow<Boolean>).emit(true)
                is ViewState.Initial -> CodecProvider.clearChars(owner)
                is ViewState.UpdateUi -> suspendCoroutineUninterceptedOrReturn<Any?> {
                    // If updateItems returns COROUTINE_SUSPENDED, emit stays suspended until the
                    // passed continuation is resumed; any other return value finishes the call at
                    // once.
                    CodecProvider.updateItems(owner, value.updates, it)
                }
                else -> Unit
            }
        }
    }
}
