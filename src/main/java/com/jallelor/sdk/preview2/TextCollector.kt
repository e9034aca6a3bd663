package com.jallelor.sdk.preview2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that shows each emitted [String] in the owner's label view.
 */
class TextCollector(private val owner: CodecProvider) : FlowCollector<String> {

    /**
     * Suspends until the label is set, so the upstream flow waits.
     */
    override suspend fun emit(value: String) {
        // Values emitted while disabled are dropped and never shown later.
        if (CodecProvider.getFlowState(owner)!!.isEnabled()) {
            // the label is updated on the main dispatcher
            withContext(Dispatchers.Main) {
                CodecProvider.getLabelView(owner)!!.text = value
            }
        }
    }
}
