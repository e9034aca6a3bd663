package com.jallelor.sdk.flow

/**
 * The options a session runs with: the liveness server's base URL (the socket opens at
 * "host/token") and the connection settings.
 */
class Config @JvmOverloads constructor(
    val host: String,
    val settings: Settings2 = Settings2()
) {
    /**
     * Response timeout and socket connect timeout, in seconds, and the certificate pins (none
     * means no pinning).
     */
    class Settings2 @JvmOverloads constructor(
        val timeoutSeconds: Long = 30,
        val connectTimeoutSeconds: Int = 30,
        val pins: List<Item> = emptyList()
    ) {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val settings = args[0] as Settings2
                return when (a + b) {
                    2 -> settings.connectTimeoutSeconds
                    else -> settings.pins
                }
            }
        }
    }

    /** One certificate pin, e.g. "sha256/...". */
    class Item(val pin: String) {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Item).pin
        }
    }
}
