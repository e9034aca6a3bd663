/*
 * Turns a flow of sizes into SizeReceived events on the owning session's state machine.
 */
package com.jallelor.sdk.result

import android.util.Size
import com.jallelor.sdk.result.SessionScope.DataType as Event
import kotlinx.coroutines.flow.FlowCollector

internal class SequenceCollector(private val owner: SessionScope) : FlowCollector<Size> {

    // Every emitted size advances the owner's state machine.
    override suspend fun emit(value: Size) {
        // The Size value is discarded, so only the number and timing of emissions matter.
        SessionScope.getStateMachine(owner).transition(Event.SizeReceived)
    }
}
