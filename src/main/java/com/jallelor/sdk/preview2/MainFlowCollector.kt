package com.jallelor.sdk.preview2

import com.jallelor.sdk.crop.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected view state to the owner on the main dispatcher.
class MainFlowCollector(private val owner: SessionActivity) : FlowCollector<ViewState> {
    override suspend fun emit(value: ViewState) {
        // The owner's calls run on the main thread, and emit waits for them, so states are handled
        // in order.
        withContext(Dispatchers.Main) {
            // Any other state is ignored.
            when (value) {
                is ViewState.Dismissed -> owner.getUiStateFlow().emit(true)
                is ViewState.Initial -> owner.clearChars()
                is ViewState.UpdateUi -> owner.updateItems(value.items)
                else -> Unit
            }
        }
    }
}
