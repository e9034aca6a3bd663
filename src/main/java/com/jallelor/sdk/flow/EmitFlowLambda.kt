package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.crop.CameraMessage.SetExifData
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending function object that, when invoked, wraps the stored ExifData in a SetExifData
 * message for its source.
 */
internal class EmitFlowLambda(
    private val source: CameraPreviewScope,
    private val payload: ExifData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The message goes to the event stream that resultEventsOf returns for the source given at
        // construction.
        CameraPreviewScope.resultEventsOf(source).emit(SetExifData(payload))
    }
}
