package com.jallelor.sdk.preview2

import com.jallelor.sdk.cameray.Orientation

internal class OrientationEmitter(private val host: SessionActivity) {
    /**
     * Emits the orientation once and returns; it does not keep watching for later changes.
     */
    suspend fun startCoroutine(): Unit = emitOrientation()

    // Publishes the host's current orientation to its state flow.
    private suspend fun emitOrientation(): Unit {
        val orientation: Orientation = SessionActivity.getOrientation(host)!!
        SessionActivity.getVolatileState(host)!!.orientation.emit(orientation)
    }
}
