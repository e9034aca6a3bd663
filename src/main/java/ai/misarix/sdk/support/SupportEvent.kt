package ai.misarix.sdk.support

/**
 * An event of the support widget, passed to the listener set with onSupportEventListener.
 */
interface SupportEvent {
    val name: String
}
