/*
 * Routes each LightingState emitted into it to the camera preview scope. Exposure-lock, ready and
 * idle states become calls on the controller from controllerOf. A lighting model error is wrapped
 * with the scope's context in a CameraException and sent as a CameraEvent.Error on the scope's
 * camera event stream.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.LightingState
import com.jallelor.sdk.crop.CameraEvent
import kotlinx.coroutines.flow.FlowCollector

class LightingStateCollector(private val camera: CameraPreviewScope) :
    FlowCollector<LightingState> {

    override suspend fun emit(value: LightingState) {
        when (value) {
            is LightingState.SetExposureLocked -> {
                camera.controllerOf().setExposureLocked(value.dispatch())
            }
            is LightingState.Ready -> {
                camera.controllerOf().onLightingReady()
            }
            is LightingState.Idle -> {
                camera.controllerOf().onLightingIdle()
            }
            is LightingState.LightingModelError -> {
                // The error is emitted as an event, so it reaches the camera event stream's
                // listeners and is not thrown from this collector.
                camera.cameraEventsOf().emit(
                    CameraEvent.Error(
                        CameraException(
                            camera.contextOf(),
                            value.throwable
                        )
                    )
                )
            }
        }
    }
}
