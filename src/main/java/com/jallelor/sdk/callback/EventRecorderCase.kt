/*
 * Adapts an EventRecorder to TimerHandler, with both methods reading or writing the recorder's
 * single payloadFlow.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.utils.Payload

/** Exposes the recorder's data stream to a [TimerHandler]. */
class EventRecorderCase internal constructor(private val recorder : EventRecorder) : TimerHandler {
	/**
	 * Returns the average field of the flow's current payload rather than measuring any time
	 * itself.
	 */
	override fun getElapsedTime() : Float = recorder.charData.payloadSource.payloadFlow.value.average
	override suspend fun onTick(payload : Payload) = recorder.charData.payloadSource.payloadFlow.emit(payload)
}
