/*
 * Copies the count held by a provided CounterHolder into a JSON object, as a ProviderCollector
 * built from "total_sent_bytes" and that provider.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.CounterHolder
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.battery.ProviderCollector
import org.json.JSONObject

internal class TotalSentBytesHandler(
    counterProvider: ValueHolder<CounterHolder>
) : ProviderCollector<CounterHolder>("total_sent_bytes", counterProvider) {

    override fun writeTo(data: JSONObject) {
        data.putSentBytesCount()
    }

    private fun JSONObject.putSentBytesCount() {
        // The provider is read again on every write; a null holder skips the key, and
        // counter.get() records the count at that moment.
        provider.getValue()?.let { sentBytesCount -> put(key, sentBytesCount.counter.get()) }
    }
}
