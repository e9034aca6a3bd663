package com.jallelor.sdk.flow

import android.content.Context
import android.util.Size
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.codec.CodecException
import com.jallelor.sdk.codec.CodecKind
import com.jallelor.sdk.encoder.CodecSelector
import com.jallelor.sdk.encoder.ConfigHolder
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.CaptureConfig
import com.jallelor.sdk.crop.CaptureEvent
import com.jallelor.sdk.crop.CaptureFrame
import com.jallelor.sdk.crop.EncodedFrame
import com.jallelor.sdk.crop.RecorderControl
import com.jallelor.sdk.handlers.Reporter
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.FpsWindow
import com.jallelor.sdk.utils.Payload
import java.io.ByteArrayOutputStream
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * Feeds captured frames to the encoder session and publishes the encoded output.
 *
 * @property context Android context.
 * @property cameraState State flow of the camera.
 * @property previewSize State flow of the preview size.
 * @property qualityState State flow of the encoding quality.
 * @property statusMessage Receives a description of each new encoder session.
 * @property eventFlow Flow of incoming capture events.
 * @property errorEvents Receives the recorder's state and error events.
 * @property frameEvents Receives the encoded frames.
 * @property frameProcessor Receives encoding timing statistics.
 * @param dispatcher Coroutine dispatcher.
 */
internal class CaptureCoordinator(
    private val context: Context,
    private val cameraState: StateFlow<CameraState?>,
    private val previewSize: StateFlow<Size?>,
    private val qualityState: StateFlow<CodecSelector?>,
    private val statusMessage: MutableStateFlow<String?>,
    private val eventFlow: SharedFlow<CaptureConfig?>,
    private val errorEvents: MutableSharedFlow<CaptureEvent>,
    private val frameEvents: MutableSharedFlow<CaptureFrame>,
    private val frameProcessor: Reporter,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
): BaseCoroutineScope(dispatcher), RecorderControl {

    /**
     * Current encoder session.
     */
    private var sessionResult: ConfigHolder? = null

    /**
     * Frame counter.
     */
    private var frameCount = 0

    /**
     * Current codec kind.
     */
    private var currentState: CodecKind? = null

    /**
     * Frame count of the last submitted frame.
     */
    private var trackedValue = 0

    /**
     * Number of submitted frames that were not active.
     */
    private var failureCount = 0

    /**
     * Frames submitted to the encoder and awaiting output.
     */
    private val pendingFrames: Queue<HeldFrameData> = LinkedBlockingQueue()

    /**
     * Codec kind events.
     */
    private val resultEvents = MutableSharedFlow<CodecKind>(
        replay = 0,
        extraBufferCapacity = 42,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Rolling window of encoding durations.
     */
    private val fpsWindow = FpsWindow(100)

    /**
     * Nanoseconds per second.
     */
    private val nanosPerUnit = 1E9

    /**
     * Serializes access to the session and its counters.
     */
    private val sessionLock = Mutex()

    /**
     * Listener passed to each encoder session.
     */
    private val listener = FrameListener(this)

    init {
        launch {
            eventFlow.collect { event ->
                sessionLock.withLock {
                    if (event is CaptureConfig.CaptureParams) {
                        // Frames that arrive before a quality and a session both exist are dropped.
                        val quality = qualityState.value ?: return@collect
                        val encoder = sessionResult ?: return@collect
                        submitSession(event, quality, encoder)
                    }
                }
            }
        }

        launch {
            // Runs only once camera state, preview size and quality are all non-null, then again
            // on any change to them, and each run starts a new session.
            cameraState.filterNotNull()
                .combine(previewSize.filterNotNull()) { _, _ -> }
                .combine(qualityState.filterNotNull()) { _, _ -> }
                .collect {
                    sessionLock.withLock {
                        try {
                            updateSession()
                        } catch (e: CodecException) {
                            // Checked before the session is cleared, so Stopped follows the error only
                            // when a session existed to stop.
                            val noResult = sessionResult == null
                            sessionResult?.stop()
                            sessionResult = null
                            errorEvents.emit(CaptureEvent.Error(UnexpectedErrorException(context, e)))
                            if (!noResult) {
                                errorEvents.emit(CaptureEvent.Stopped)
                            }
                        }
                    }
                }
        }

        launch {
            resultEvents.collect { kind ->
                sessionLock.withLock {
                    currentState = kind
                }
            }
        }
    }

    /**
     * Stop encoding.
     */
    override fun doStop() {
        // Runs on the coroutine scope, so the session may still be set when doStop returns.
        launch {
            sessionLock.withLock {
                errorEvents.tryEmit(CaptureEvent.Stopped)
                sessionResult?.stop()
                sessionResult = null
                currentState = null
            }
        }
    }

    /**
     * Register the finished encoded frame.
     */
    private suspend fun registerFrame(data: ByteArray, notFinished: Boolean) {
        // Output that arrives with no queued entry is dropped without emitting a frame.
        pendingFrames.poll()?.also { info ->
            reportTiming(info.startTime)
            frameEvents.emit(
                CaptureFrame(
                    EncodedFrame(
                        data,
                        notFinished,
                        info.timestamp,
                        info.mirrored,
                        info.bounds
                    )
                )
            )
        }
    }

    /**
     * Record the time a frame spent in the encoder and report the statistics.
     */
    private suspend fun reportTiming(startTime: Long) {
        // Converts nanoseconds to seconds, e.g. 33,000,000 ns / 1E9 = 0.033 s.
        val delta = (System.nanoTime() - startTime) / nanosPerUnit
        fpsWindow.add(delta)
        frameProcessor.report(
            Payload(
                fpsWindow.average,
                fpsWindow.minimum,
                fpsWindow.maximum,
                fpsWindow.standardDeviation
            )
        )
    }

    /**
     * Start a new encoder session.
     */
    private suspend fun updateSession() {
        val pSize = previewSize.value ?: return
        val quality = qualityState.value ?: return
        val result = ConfigHolder(pSize, listener, quality).also {
            // Started before being stored, so if start throws, sessionResult still holds the
            // previous session and the catch block stops that one.
            it.start()
        }
        frameProcessor.flush()
        statusMessage.emit(result.config.toString())
        sessionResult?.stop()
        sessionResult = result
        errorEvents.emit(CaptureEvent.Started)
    }

    /**
     * Queue a captured frame and pass it to the encoder.
     */
    private suspend fun submitSession(
        ci: CaptureConfig.CaptureParams,
        quality: CodecSelector,
        encoder: ConfigHolder
    ) {
        if (encoder.isRunning) {
            // The entry is queued before encode so that registerFrame, which takes the oldest entry,
            // pairs each encoder output with its frame's metadata in submission order.
            val held = HeldFrameData(
                System.nanoTime(),
                ci.camera.timestamp,
                ci.mirrored,
                ci.bounds
            )
            pendingFrames.offer(held)
            try {
                // Inactive frames are still encoded; they are only counted toward the finish
                // condition.
                if (!ci.isActive) {
                    failureCount++
                }
                // Frames are converted to the format of the quality read when the frame arrived,
                // not the one the session was built with.
                encoder.encode(ci.frame.convert(quality.format))
            } catch (e: CodecException) {
                pendingFrames.remove(held)
                errorEvents.emit(CaptureEvent.Error(UnexpectedErrorException(context, e)))
            }
        }
        trackedValue = ci.frameCount
        // The encoder is finished, and Finished emitted, only once the count of inactive frames
        // equals this frame's frameCount; any other frame returns here.
        if (failureCount != ci.frameCount) {
            return
        }
        encoder.finish()
        errorEvents.emit(CaptureEvent.Finished)
    }

    /**
     * Join two byte arrays.
     */
    private fun joinBytes(data1: ByteArray, data2: ByteArray): ByteArray {
        val joined = ByteArrayOutputStream()
        // data1 comes first in the result, followed by data2.
        joined.write(data1)
        joined.write(data2)
        return joined.toByteArray()
    }

    /**
     * Report an unexpected coroutine failure.
     */
    override fun handleCoroutineException(coroutineContext: CoroutineContext, exception: Throwable) {
        // tryEmit is used because this handler cannot suspend; the error is not emitted if the
        // flow cannot take it without suspending.
        errorEvents.tryEmit(CaptureEvent.Error(UnexpectedErrorException(context, exception)))
        super.handleCoroutineException(coroutineContext, exception)
    }
}
