package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.CounterHolder
import com.jallelor.sdk.handlers.StreamRepository

/** Forwards counts to the recorder's current counter, if one is set. */
class EventRecorderElse internal constructor(private val recorder : EventRecorder) : StreamRepository {
	/**
	 * When no counter holder is set, the count is dropped.
	 */
	override fun onBytesSent(count : Int) { (recorder.charData.codecProvider.counterHolder.getValue() as CounterHolder?)?.add(count) }
}
