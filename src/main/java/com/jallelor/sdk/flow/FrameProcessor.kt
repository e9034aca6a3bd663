/*
 * Turns camera frames into cropped bitmaps with extracted face features and reports failures on a
 * shared event flow, leaving the per-bitmap work to subclasses through processBitmap. Subclasses
 * call analyzeFrame for incoming frames; a counter decides which call launches an analysis, and
 * only while the session gate is active. createProcessedFrame needs orientation to be set first.
 * Progress values are collected from construction onward, and uncaught coroutine failures are also
 * pushed to the error flow.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.ConfigStore
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.FeatureExtractor
import com.jallelor.sdk.crop.FrameHandler
import com.jallelor.sdk.crop.ProcessingEvent
import com.jallelor.sdk.crop.ProcessingUpdate
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.BitmapCrop

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

abstract class FrameProcessor(
    private val context: Context,
    val session: CameraState,
    private val frameGate: SessionState,
    private val frameAnalyzer: FeatureExtractor,
    val progressState: StateFlow<Int?>,
    private val errorEvents: MutableSharedFlow<ProcessingEvent>,
    val updates: MutableSharedFlow<ProcessingUpdate>,
    val featureFlow: MutableSharedFlow<FaceFeature>,
    val bitmapState: MutableStateFlow<Bitmap?>,
    jallelorDispatcher: CoroutineDispatcher
) : BaseCoroutineScope(jallelorDispatcher), FrameHandler {

    protected val state = ConfigStore()

    /**
     * Must be set before frames are processed; while it is null, processFrame returns null.
     */
    var orientation: Orientation? = null

    /**
     * Incremented on every analyzeFrame call and not reset in this class, so once it passes value,
     * no later call matches.
     */
    private var lastFrameId = 0

    init {
        // Runs for the scope's lifetime; null progress values are dropped before they reach the
        // collector.
        launch { progressState.filterNotNull().collect(ProgressCollector(this@FrameProcessor)) }
    }

    protected suspend fun emitError(e: JalleLorException) = emitErrorEvent(e)

    private suspend fun emitErrorEvent(e: JalleLorException) {
        errorEvents.emit(ProcessingEvent.Failure(e))
    }

    protected suspend fun createProcessedFrame(frame: CameraFrame): ProcessedFrame? {
        return processFrame(frame)
    }

    private suspend fun processFrame(frame: CameraFrame): ProcessedFrame? {
        // A missing orientation returns null without emitting an error, unlike a null bitmap.
        val nonNullRotation = orientation ?: return null

        BitmapCrop.createBitmap(frame.imageFor(frameCount), nonNullRotation)?.let { bitmap ->
            val feature = frameAnalyzer.extractFeatures(bitmap)
            // The feature goes to a separately launched coroutine, so processBitmap does not wait
            // on it.
            launch(BitmapStateBlock(feature, this))
            // Only JalleLorException is reported here and the frame is still returned; other
            // throwables propagate to the caller.
            try {
                processBitmap(frame, bitmap, feature)
            } catch (e: JalleLorException) {
                e.printStackTrace()
                emitError(e)
            }
            // Bounds span the whole cropped bitmap; for example, a 480x640 bitmap gives Rect(0, 0,
            // 480, 640).
            return ProcessedFrame(
                faceFeature = feature,
                bitmapBoundsRect = Rect(0, 0, bitmap.width, bitmap.height)
            )
        } ?: run {
            // Reached when createBitmap returns null; the error is emitted and the caller gets
            // null.
            emitError(UnexpectedErrorException(context, "Bitmap can not be null"))
            return null
        }
    }

    abstract suspend fun processBitmap(
        frame: CameraFrame,
        bitmap: Bitmap,
        feature: FaceFeature
    )

    protected fun analyzeFrame(frame: CameraFrame, value: Int) = onRotationChanged(frame, value)

    private fun onRotationChanged(frame: CameraFrame?, value: Int) {
        // Counts calls; only the call that brings the counter to value starts an analysis
        lastFrameId++

        if (lastFrameId == value) {
            // Example: with value 3, the third call launches an analysis if the gate is active,
            // while the first, second and fourth calls do nothing.
            if (frameGate.isActive()) {
                launch(FrameAnalysis(this, frame))
            }
        }
    }

    data class ProcessedFrame(val faceFeature: FaceFeature?, val bitmapBoundsRect: Rect)

    override fun handleCoroutineException(coroutineContext: CoroutineContext, throwable: Throwable) {
        /**
         * tryEmit does not suspend, which this non-suspend handler needs; if the flow cannot take
         * the event right away, it is dropped.
         */
        errorEvents.tryEmit(
            ProcessingEvent.Failure(UnexpectedErrorException(context, throwable))
        )
        super.handleCoroutineException(coroutineContext, throwable)
    }
}
