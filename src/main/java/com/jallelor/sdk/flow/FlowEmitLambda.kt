package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.ExposureLockChanged
import kotlinx.coroutines.CoroutineScope

// Coroutine body that emits an ExposureLockChanged event into the source's shared flow.
internal class FlowEmitLambda(
    private val source: CameraPreviewScope,
    private val replay: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // May suspend while emitting; the replay flag passes unchanged into the
        // ExposureLockChanged event.
        CameraPreviewScope.resultEventsOf(source).emit(ExposureLockChanged(replay))
    }
}
