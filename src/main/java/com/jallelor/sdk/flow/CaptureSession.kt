package com.jallelor.sdk.flow

import android.content.Context
import android.hardware.Sensor
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.core.Environment
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.crop.Signer
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * One liveness capture: streams the session's messages to the server through a [StreamSession]
 * and hands the stream's statuses to [onStatus]. Once the socket is open, ClientStart goes out
 * with the device, key, sensor and assurance data.
 */
internal class CaptureSession(
    context: Context,
    private val token: String,
    private val options: Config,
    repository: StreamRepository,
    private val onStatus: (OpaqueValue) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher) {

    val appContext: Context = context.applicationContext

    /** What the session sends to the server, in the order it is produced. */
    val messageFlow = MutableSharedFlow<Message>(extraBufferCapacity = 64)

    /** The stream's connection steps, progress, result and errors. */
    val statusEvents = MutableSharedFlow<OpaqueValue>(extraBufferCapacity = 64)

    /** The capture's state number, passed on with the stream's statuses. */
    val sentFrames = MutableStateFlow(0)

    /** The motion sensors the device has (Sensor.TYPE_* values), as the sampler's probe found them. */
    val sensorTypes = MutableStateFlow(SensorTypes(emptySet()))

    /** The motion sensors' scaled readings while someone collects them. */
    val sensorReadings = MutableSharedFlow<SensorReading>(extraBufferCapacity = 64)

    /** The sensors' sampling period in microseconds; 0 samples nothing. */
    val samplingPeriod = MutableStateFlow(0L)

    private val sensors = SensorSampler(appContext, sensorReadings, sensorTypes, SensorTypes(MOTION_SENSORS), samplingPeriod)

    /** Whether a foldable device is folded (hinge angle below 89 degrees). */
    val folded = MutableStateFlow(false)

    private val foldMonitor = FoldSensorMonitor(appContext, folded)

    /**
     * Records the motion sensors' readings once the server's settings enable it (motion_parameters'
     * "emd", the flag FlowCollectLambda reads); each snapshot goes out as ClientMotion.
     */
    private val motion = com.jallelor.sdk.coroutines.SessionController(sensorReadings, com.jallelor.sdk.factory.ProcessorFactory())

    /** ClientStart's "enabled". */
    val streamingEnabled = MutableStateFlow(true)

    private val signer: Signer = KeySigner(appContext)

    /** The camera the capture screen shows; its sensor orientation is not known before the camera opens. */
    val cameraState: CameraState = object : CameraState {
        override fun focalLength(): Float? = null
    }

    private val stream: StreamSession

    @Volatile
    private var cancelled = false

    init {
        // Subscribed before the stream exists, so no status of it is missed.
        launch(start = CoroutineStart.UNDISPATCHED) { statusEvents.collect { onStreamStatus(it) } }
        stream = StreamSession(
            appContext, options.host, token, options.settings, messageFlow, statusEvents, sentFrames, repository
        )
    }

    /** Opens the socket to the options' host. */
    fun start() = stream.connect()

    /** Tells the server who ended the session; a cancelled session starts no capture. */
    fun cancel(canceler: Canceler) {
        cancelled = true
        messageFlow.tryEmit(Message.SendClaimCanceled(canceler))
    }

    private fun onStreamStatus(status: OpaqueValue) {
        onStatus(status)
        if (status is OpaqueValue.ViewSentinel && !cancelled) sendClientStart()
        if (status is OpaqueValue.PayloadValue) {
            val motionSettings = status.payload.getQualitySettings()
            if (motionSettings.emitDebug) motion.apply(motionSettings, EmitLambda(this))
        }
    }

    private fun sendClientStart() {
        messageFlow.tryEmit(
            Message.ClientStart(
                SessionConfig(
                    appContext, token, options, CameraConfig(null, null), sensorTypes, streamingEnabled, signer,
                    Environment.PRODUCTION
                )
            )
        )
    }

    override fun doStop() {
        stream.stop()
        sensors.stop()
        foldMonitor.stop()
        motion.stop()
        signer.stop()
    }

    companion object {
        @JvmStatic
        fun messageFlow(owner: CaptureSession): MutableSharedFlow<Message> = owner.messageFlow

        /** The sensors ClientStart reports: accelerometer, linear acceleration, gyroscope, gravity, rotation vector. */
        private val MOTION_SENSORS = setOf(
            Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GRAVITY,
            Sensor.TYPE_ROTATION_VECTOR
        )
    }
}
