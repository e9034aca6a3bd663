/*
 * Adapts an EventRecorder to ViewBinder: the bind methods write the camera API, sizes and payloads
 * into the recorder's provider, and the getters read the current payload back.
 */
package com.jallelor.sdk.callback

import android.util.Size
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.handlers.ViewBinder
import com.jallelor.sdk.utils.Payload

/** Exposes the recorder's camera state to a [ViewBinder]. */
class EventRecorderDo internal constructor(private val recorder : EventRecorder) : ViewBinder {
	override fun getCurrentPayload() : Payload = recorder.charData.provider.payloads.value
	/**
	 * Progress is the average of the same current payload that getCurrentPayload returns.
	 */
	override fun getProgress() : Float = recorder.charData.provider.payloads.value.average

	override fun bindCameraApi(cameraApi : CameraApi) { recorder.charData.provider.cameraApiHolder.setValue(cameraApi) }
	override fun bindSizes(sizes : List<Size>) { recorder.charData.provider.sizes.setValue(sizes) }
	override suspend fun bind(payload : Payload) = recorder.charData.provider.payloads.emit(payload)
}
