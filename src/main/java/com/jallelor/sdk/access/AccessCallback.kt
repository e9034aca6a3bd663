package com.jallelor.sdk.access

/**
 * The haptic feedback the capture screen gives at steps of the session. Key sum 2:
 * (holder, event) lets the holder vibrate for the event.
 */
object AccessCallback {
    enum class Event {
        FACE_FOUND,
        COMPLETED
    }

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            2 -> {
                (args[0] as AccessCallbackHolder).vibrate(args[1] as Event)
                null
            }
            else -> null
        }
}
