/*
 * Routes camera messages from a flow to the engine held by a FaceCaptureScope: EXIF data is
 * applied, a focal length updates a threshold and exposure-lock changes toggle activity.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CameraMessage
import kotlinx.coroutines.flow.FlowCollector

internal class FrameEmitCollector(private val `$this_apply`: FaceCaptureScope) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {

		collectValue(value)
	}

	private fun collectValue(value: Any?) {
		// A non-null value that is not a CameraMessage throws here, while null passes the cast and
		// reaches the return below.
		value as CameraMessage?
		if (value is CameraMessage.SetExifData) {
			val finalEngine = FaceCaptureScope.engineOf(`$this_apply`)
			if (finalEngine != null) {
				finalEngine.applyExifData(value.exifData)
			}
		} else if (value !is CameraMessage.SetFocalLength) {
			if (value !is CameraMessage.ExposureLockChanged) return
			val finalEngine = FaceCaptureScope.engineOf(`$this_apply`)
			if (finalEngine != null) {
				finalEngine.setActive(value.isLocked)
			}
		} else {
			val finalEngine = FaceCaptureScope.engineOf(`$this_apply`)
			if (finalEngine != null) {
				finalEngine.updateThreshold(value.focalLength)
			}
		}
	}
}
