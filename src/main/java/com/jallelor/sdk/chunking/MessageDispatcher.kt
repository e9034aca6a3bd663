/*
 * Routes each incoming message to the one handler registered for its exact runtime class, and
 * throws for sentinels and unregistered classes.
 */
package com.jallelor.sdk.chunking

import com.jallelor.sdk.json.JsonMapper
import kotlin.reflect.KClass

class MessageDispatcher(val handlers: HashMap<KClass<out JsonMapper>, (JsonMapper) -> Unit>) {
    fun deliver(message: JsonMapper) {
        deliverTo(message)
    }

    // Sentinel messages and messages without a registered handler are rejected.
    private fun deliverTo(message: JsonMapper) {
        when {
            // Checked before the map, so registering the Sentinel class cannot make it
            // deliverable.
            message is JsonMapper.Sentinel -> throw Exception("Received unknown message")
            // Lookup uses the exact runtime class, so subclasses of registered types are not
            // matched.
            handlers.containsKey(message::class) -> {
                handlers[message::class]?.invoke(message)
            }
            else -> throw Exception("Received unknown message")
        }
    }
}
