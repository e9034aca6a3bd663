/*
 * Watches an orientation StateFlow and dispatches an InvalidOptionsException to the camera view
 * for each non-portrait value. run wraps the source in OrientationFlow, whose OrientationFilter
 * drops PORTRAIT before OrientationCollector builds the error. Collecting a StateFlow never
 * completes, so run suspends until its coroutine is cancelled.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.exception.InvalidOptionsException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

// Reports an error for every orientation other than portrait
internal class PortraitCheckCoroutine(
    private val orientationFlow: StateFlow<Orientation>,
    private val cameraView: CameraView
) {
    suspend fun run() {
        // The StateFlow's current value is delivered first, so a non-portrait start is reported at
        // once, and a repeated equal orientation is not reported again.
        OrientationFlow(orientationFlow).collect(OrientationCollector(cameraView))
    }
    class OrientationFlow(private val source: Flow<Orientation>) : Flow<Orientation> {
        override suspend fun collect(collector: FlowCollector<Orientation>) {
            source.collect(OrientationFilter(collector))
        }
    }
    class OrientationFilter(private val target: FlowCollector<Orientation>) : FlowCollector<Orientation> {
        override suspend fun emit(value: Orientation) {
            if (value != Orientation.PORTRAIT) target.emit(value)
        }
    }
    class OrientationCollector(private val cameraView: CameraView) : FlowCollector<Orientation> {
        override suspend fun emit(value: Orientation) {
            cameraView.dispatch(
                InvalidOptionsException(
                    cameraView.exceptionContext,
                    "Liveness Assurance is currently only supported in portrait orientation (currently: $value)"
                )
            )
        }
    }
}
