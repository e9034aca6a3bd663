package com.jallelor.sdk.callback

import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.utils.Payload

/** Exposes the recorder's data stream to a [TimerHandler]. */
class EventRecorderCase internal constructor(private val recorder : EventRecorder) : TimerHandler {
	/**
	 * Recomputed on each read from the sink's latest payload, never cached.
	 */
	override val elapsedTime : Float get() = recorder.charData.data.sink.value.value.toFloat()
	override suspend fun emit(payload : Payload) = recorder.charData.data.sink.emit(payload)
}
