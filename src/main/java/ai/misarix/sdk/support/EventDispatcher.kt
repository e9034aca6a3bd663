/*
 * Forwards conversation-start events to a single replaceable listener that does nothing by
 * default.
 */
package ai.misarix.sdk.support

class EventDispatcher {

    var listener: (SupportEvent) -> Unit = {}

    fun dispatch(event: OnConversationStart) {
        listener.invoke(event)
    }

}
