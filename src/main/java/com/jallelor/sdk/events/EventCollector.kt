package com.jallelor.sdk.events

import com.jallelor.sdk.callback.ConnectionState

/** Builds one report per connection state from the collectors it holds, and passes states on to them. */
interface EventCollector<T> {
    fun encodeEvent(event: ConnectionState): T

    fun onEvent(eventType: ConnectionState)
}
