package com.jallelor.sdk.callback

import android.util.Size
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.handlers.ViewBinder
import com.jallelor.sdk.utils.Payload

/** Exposes the recorder's camera state to a [ViewBinder]. */
class EventRecorderDo internal constructor(private val recorder : EventRecorder) : ViewBinder {
	override val flowState : Payload get() = recorder.charData.camera.payloadFlow.value
	/**
	 * Derived from the same payload as flowState; a separate read may see a newer emission.
	 */
	override val progress : Float get() = recorder.charData.camera.payloadFlow.value.value.toFloat()

	/**
	 * Replaces any previously bound camera, so the last call wins.
	 */
	override fun bind(cameraApi : CameraApi) { recorder.charData.camera.cameraApi.value = cameraApi }
	override fun setSizes(sizes : List<Size>) { recorder.charData.camera.sizes.value = sizes }
	override suspend fun emit(payload : Payload) = recorder.charData.camera.payloadFlow.emit(payload)
}
