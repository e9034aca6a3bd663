/*
 * Adapts a face analyzer that is built when needed to the FrameAnalyzer interface. Coroutines
 * started at construction rebuild the engine each time the combined camera and session flows emit
 * with both present. They also hand resultFlow's CameraMessages to a FrameEmitCollector. Until the
 * first engine exists, analyze and the engine-backed getters return null. Confidence instead comes
 * from a SensorWatcher that listens from construction until doStop. Coroutine failures are sent on
 * eventFlow as LightingModelError before the base handling runs.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.Bitmap
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.config.Analyzer
import com.jallelor.sdk.config.FaceAnalyzer
import com.jallelor.sdk.core.CameraInfoProvider
import com.jallelor.sdk.crop.CameraMessage
import com.jallelor.sdk.crop.FrameAnalyzer
import com.jallelor.sdk.crop.LightingState
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.super_sensor.SensorWatcher
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.state.StateHolder
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

internal class FaceCaptureScope(
    private val context: Context,
    private val configFlow: StateFlow<SessionState?>,
    private val eventFlow: MutableSharedFlow<LightingState>,
    private val cameraFlow: StateFlow<CameraApi?>,
    private val resultFlow: SharedFlow<CameraMessage>,
    private val options: CameraConfig,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), FrameAnalyzer {
    /**
     * Null until the combined flows first emit; each later emission replaces it with a new
     * FaceAnalyzer instead of reusing the old one.
     */
    private var engine: Analyzer? = null
    private val sensorHub = SensorWatcher(context)
    private val engineListener = CoroutineLauncher(this)

    init {
        // (Re)create the engine whenever both a camera and a session configuration are available
        launch {
            // combine waits until both filtered flows have produced a value, then fires again
            // whenever either changes. The lambda ignores the values because createEngine rereads
            // each StateFlow's latest value.
            combine(
                cameraFlow.filterNotNull(),
                configFlow.filterNotNull()
            ) { _, _ -> }.collect { createEngine() }
        }

        launch {
            resultFlow.collect(FrameEmitCollector(this@FaceCaptureScope))
        }
        sensorHub.startListening()
    }

    private fun createEngine() {
        // If either flow has become null again since combine fired, the previous engine is kept.
        val camera = cameraFlow.value ?: return
        val config = configFlow.value ?: return
        engine = FaceAnalyzer(
            context,
            camera,
            config.getLabelSource(),
            engineListener,
            CameraInfoProvider(options)
        )
    }

    override fun handleCoroutineException(coroutineContext: CoroutineContext, exception: Throwable) {
        // tryEmit does not suspend and its result is ignored, so the error event is dropped if the
        // flow cannot take it without suspending.
        eventFlow.tryEmit(LightingState.LightingModelError(exception))
        super.handleCoroutineException(coroutineContext, exception)
    }

    override fun getBitmap(): Bitmap? = engine?.faceCrop

    override fun analyze(bitmap: Bitmap, faceFeature: FaceFeature?): StateHolder? {
        return engine?.analyze(bitmap, faceFeature)
    }

    override fun getScore(): Double? = engine?.scale

    /**
     * Read from the light sensor rather than the engine, so it has a value even before any engine
     * exists.
     */
    override fun getConfidence(): Float = sensorHub.lightLevel

    override fun getLabel(): String? = engine?.description

    override fun doStop() {
        sensorHub.stopListening()
    }

    companion object {
        fun engineOf(scope: FaceCaptureScope): Analyzer? = scope.engine

        fun eventFlowOf(scope: FaceCaptureScope): MutableSharedFlow<LightingState> = scope.eventFlow

        /**
         * Rebuilds the engine on the caller's thread from the flows' current values.
         */
        fun restart(scope: FaceCaptureScope) = scope.createEngine()
    }
}
