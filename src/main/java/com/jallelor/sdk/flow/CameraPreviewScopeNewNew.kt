package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.payload.PayloadDispatcher
import com.jallelor.sdk.state.CameraState
import kotlinx.coroutines.CoroutineScope

// Reports a camera failure when no frame is available; otherwise passes the tracker payload on and publishes the frame.
internal suspend fun CoroutineScope.runPipeline(scope: CameraPreviewScope, frame: CameraFrame?) {
    // On a null frame only the failure is emitted, and the tracker is left untouched.
    if (frame == null) {
        scope.cameraEventsOf.emit(CameraState.Failed(CameraException(scope.contextOf, "Frame not available, perhaps corrupt")))
        return
    }
    scope.trackerOf.stop()
    scope.trackerOf.tick()
    // The payload is built after stop and tick, before the frame is published.
    scope.distributorOf.process(PayloadDispatcher.dispatch(scope.trackerOf))
    scope.frameEventsOf.emit(frame)
}
