package app.device

/**
 * Collected data of the SDK.
 */
class DataManager
