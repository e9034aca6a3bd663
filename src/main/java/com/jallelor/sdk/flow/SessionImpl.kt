package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraCallback
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraException2
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraSetup
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.cameray.HardwareLevel
import com.jallelor.sdk.cameray.LensFacing
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.result.FlowEmitLambda
import com.jallelor.sdk.result.SessionScope
import com.jallelor.sdk.result.ViewEventCollector
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

internal class SessionImpl(
    private val token: String,
    @Volatile private var state: JalleLorState
) : Session {

    private var capture: CaptureSession? = null

    /** The camera the capture screen shows, opened when the screen's GL preview has its surface. */
    private var camera: CameraController? = null

    /** The result state machine, whose view states the capture screen shows. */
    private var scope: SessionScope? = null

    /** The camera's frames reach the GL preview through its surface; the callback takes none of them. */
    private val frames = object : CameraCallback {
        override fun onFrame(frame: CameraFrame) {}
        override fun onState(exifData: ExifData) {}
        override fun onTorchChanged(enabled: Boolean) {}
        override fun onException(cause: Exception) = IPLog.e(Helpers.tag(this), cause.toString())
        override fun onPreviewReady(cameraState: CameraState, previewSize: Size) {}
        override fun release() {}
        override fun computeZoomMultiple(cameraApi: CameraApi, focalLength: Float?) = 1.0
        override fun getFactor(): Number? = null
    }

    private val statuses = MutableSharedFlow<OpaqueValue>(extraBufferCapacity = 64)

    /** Bytes streamed to the server so far. */
    val bytesSent = AtomicLong()

    /**
     * Fixed per instance, so repeated getUuid calls agree.
     */
    private val sessionId: UUID = UUID.randomUUID()

    /**
     * Each construction publishes itself once; tryEmit does not suspend and can drop the value if
     * the flow cannot take it.
     */
    init {
        CallbackFlags.stateFlow.tryEmit(
            JalleLorSessionState(this, getState())
        )
    }

    override fun cancel() {
        publish(JalleLorState.Cancelled)
        capture?.cancel(Canceler.APP)
    }

    /** Opens the socket to the options' host; the stream's statuses become session states. */
    fun connect(context: Context, options: Config) {
        val capture = CaptureSession(
            context, token, options, StreamRepository { count -> bytesSent.addAndGet(count.toLong()) }, ::onStatus
        ).also { this.capture = it }
        SessionScope(context, token, statuses, capture.messageFlow).also { scope ->
            this.scope = scope
            val reports = scope.getSuperState()
            // Only an end state carries the failure or result that its own transition reported.
            scope.launch {
                reports.getState().collect {
                    val end = it >= JalleLorState.Completed
                    publish(it, reports.error.value.takeIf { end }, reports.result.value.takeIf { end })
                }
            }
            CallbackFlags.previewSession = CapturePreview(
                scope.getRecorder().getBytes().getTimerHandler(), capture.cameraState, reports.sharedFlow(), options
            ).also { preview ->
                scope.launch { preview.errors.collect(ViewEventCollector(this, scope)) }
                // Each surface the screen's GL preview hands over gets the front camera's frames; a
                // camera failure ends the session as Failed, as the screen's errors do.
                val failed: (Exception) -> Unit = { preview.errors.tryEmit(ViewResult.Error(CameraException(context, it))) }
                scope.launch {
                    preview.surfaceTextures.filterNotNull().collect {
                        try { showCamera(context, it, failed) } catch (e: Exception) { failed(e) }
                    }
                }
            }
        }
        capture.start()
    }

    /** Opens the front camera once, through the camera layer, and points its preview at the texture. */
    private fun showCamera(context: Context, texture: SurfaceTexture, failed: (Exception) -> Unit) {
        val camera = camera ?: CameraSetup.getInstance().let { settings ->
            // No level means no camera2 camera: the camera1 API lists the cameras then.
            val api = when (settings.selectHardwareLevel(context)) {
                null, HardwareLevel.CAMERA1 -> CameraApi.CAMERA1
                else -> CameraApi.CAMERA2
            }
            settings.createCameraDevice(context, settings.createCameraList(context, api).findCamera(LensFacing.FRONT),
                object : CameraController.CameraCallback {
                    override fun onError(error: CameraException2) = failed(error)
                }, CameraConfig({ it[0] }, null), frames).also { this.camera = it; it.post { it.start() } }
        }
        camera.post { camera.onTextureUpdated(texture) }
    }

    /** Once ended, the session keeps its end state; later events, a cancel too, are not published. */
    @Synchronized
    private fun publish(state: JalleLorState, error: JalleLorException? = null, result: CoreError? = null) {
        if (!isActive()) return
        this.state = state
        // Completed, Failed and Cancelled end the session: its camera is released and its screen closes.
        if (state >= JalleLorState.Completed) {
            camera?.run { post { stop() } }
            scope?.run { launch(block = FlowEmitLambda(this)) }
        }
        CallbackFlags.stateFlow.tryEmit(JalleLorSessionState(this, state, error, result))
    }

    /** The stream's statuses go to the session's result state machine, whose states are published. */
    private fun onStatus(status: OpaqueValue) {
        statuses.tryEmit(status)
    }

    override fun isActive() =
        state < JalleLorState.Completed

    override fun getUuid(): UUID =
        sessionId

    override fun getState(): JalleLorState =
        state

    override fun getToken() =
        token

}
