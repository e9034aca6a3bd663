/*
 * Implements Reportable by marking ready the ready state found at owner.charData.holder.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.reporting.Reportable

/** Dispatches the owner's ready state. */
class StatusReporter internal constructor(private val owner: EventRecorder) : Reportable {

    /**
     * Each call repeats markReady.
     */
    override fun report() = reportStatus()

    private fun reportStatus() {
        owner.charData.holder.readyState.markReady()
    }
}
