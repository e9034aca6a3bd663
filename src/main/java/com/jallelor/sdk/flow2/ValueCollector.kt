/*
 * Handles each non-null message from a flow by running a SuspendingInvoker built from the host and
 * message on the main dispatcher.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Exchange
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ValueCollector(
    private val scope: CoroutineScope,
    private val source: FlowHost
) : FlowCollector<Exchange.Message2?> {
    override suspend fun emit(value: Exchange.Message2?) {
        // Null messages are skipped, so nothing is dispatched for them.
        if (value != null) {
            // Derives a tag from the launching scope; the result is not used further
            Helpers.tagFor(arrayOf<Any?>(scope), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String
            // withContext suspends emit until the block finishes, so upstream collection waits on
            // each message.
            withContext(Dispatchers.Main, SuspendingInvoker(source, value, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
