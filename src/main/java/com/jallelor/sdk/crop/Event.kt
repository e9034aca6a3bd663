package com.jallelor.sdk.crop

/** Events of the capture screen's flash flow. */
internal object Event {

    sealed class Event {
        object Failure : Event()

        object Perform : Event()

        object Reset : Event()

        data class Brightness(val brightnessFactor: Double?) : Event()
    }

    /** An update of the session that the flash flow hands on. */
    interface Update

    /** A detail of an event. */
    interface Detail
}
