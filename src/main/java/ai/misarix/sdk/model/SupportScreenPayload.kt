package ai.misarix.sdk.model

/**
 * Describes which support screen to show and the parameters it needs.
 */
internal sealed interface SupportScreenPayload {
    object Home : SupportScreenPayload
    object CreateConversation : SupportScreenPayload
    data class Conversation(val id: String) : SupportScreenPayload
    /**
     * Target picks the ticket tab to open; its targetName is written into the JSON payload.
     */
    data class Ticket(val id: String, val target: Target) : SupportScreenPayload
}
