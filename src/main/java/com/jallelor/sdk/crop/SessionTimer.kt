package com.jallelor.sdk.crop

/**
 * A session whose pending-event buffer can be given an empty event.
 */
interface SessionTimer {
    fun emitEmptyEvent()
}
