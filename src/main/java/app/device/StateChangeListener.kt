package app.device

/**
 * Listener that a registered log adds to the state manager; its server receives the state's logs.
 */
class StateChangeListener(val serverUrl: String)
