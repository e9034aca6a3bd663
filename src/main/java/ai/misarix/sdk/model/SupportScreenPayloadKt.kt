/*
 * Turns a support screen payload into a screen description and a JSON parameter string, each
 * picked by an exhaustive when over the sealed payload type.
 */
@file:JvmName("SupportScreenPayloadKt")

package ai.misarix.sdk.model

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun SupportScreenPayload.getScreenDescription() = when (this) {
    is SupportScreenPayload.Home -> ""
    is SupportScreenPayload.Conversation -> "conversations_view"
    is SupportScreenPayload.Ticket -> "tickets_view"
    is SupportScreenPayload.CreateConversation -> "create_conversation"
}

internal fun SupportScreenPayload.toJsonString(): String = when (this) {
    is SupportScreenPayload.Home,
    is SupportScreenPayload.CreateConversation -> "" // no data to stringify in this case
    is SupportScreenPayload.Ticket -> buildJsonObject {
        // A ticket with id 42 and DISCUSSION gives {"id":"42","target":"discussion"}.
        put("id", id)
        put("target", target.targetName)
    }.toString()
    is SupportScreenPayload.Conversation -> buildJsonObject {
        // A conversation carries only its id, e.g. {"id":"7"}.
        put("id", id)
    }.toString()
}
