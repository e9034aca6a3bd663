/*
 * Enumerates six widget event names: readiness, opening, closing, close-button clicks,
 * unread-count changes and conversation start.
 */
package ai.misarix.sdk.model

enum class PlugWidgetEventName {
    ON_CONVERSATION_START,
    ON_PLUG_WIDGET_READY,
    ON_PLUG_WIDGET_CLOSE_BUTTON_CLICKED,
    ON_PLUG_WIDGET_UNREAD_COUNT_CHANGE,
    ON_PLUG_WIDGET_CLOSED,
    ON_PLUG_WIDGET_OPENED,
}
