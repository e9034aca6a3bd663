/*
 * Carries a started conversation's id as a SupportEvent with a fixed default name.
 */
package ai.misarix.sdk.support

data class OnConversationStart(
    override val name: String = "ON_CONVERSATION_START",
    val conversationId: String
) : SupportEvent
