/*
 * Turns a stream of per-frame face results into scored capture segments. analyzeFrame decides for
 * each camera frame whether to push it into an internal replaying shared flow, and a coroutine
 * started on the first call collects that flow. The collector treats a frame whose index differs
 * from the previous one as a new face: it closes the current tracker's timing segment, forwards
 * that tracker's frame to outputFlow, and then keeps the highest-scoring frame with the same
 * index. Collection stops when a new index arrives while the current tracker's frame is enabled,
 * or when doStop cancels the job.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.crop.FaceFrameAnalyzer
import com.jallelor.sdk.handlers.EventListener
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.state.FaceResult
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.BitmapCrop
import com.jallelor.sdk.utils.FaceScorer
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

@Suppress("MagicNumber")
internal class FaceCaptureSession(
    private val outputFlow: MutableSharedFlow<DetectionFrame>,
    private val output: EventListener
) : BaseCoroutineScope(),
    FaceFrameAnalyzer {

    private val store = TimingTracker()
    private val scorer = FaceScorer()

    private var currentTracker: FrameTracker? = null
    /**
     * Counts calls since the last change of face index; it is reset to 1 on a change and
     * incremented before each comparison.
     */
    private var state = 1

    private var frameLimit = 10
    private var selectedIndex = -1

    private val faceIndex = AtomicInteger(-1)
    private val frameCounter = AtomicInteger(0)

    /**
     * Only set when the last face begins in multiface mode; otherwise the earlier value stays in
     * force.
     */
    private var deadlineNanos = 0L
    private var frameFlow: MutableSharedFlow<DetectionFrame>? = null
    private var lastScore = 0.0
    private var lastStartNanos = 0L

    /**
     * Starts at 0, so a first call with quality 0 does not count as a face change.
     */
    private var lastFaceIndex = 0
    private var parity = 0
    private var captureJob: Job? = null

    @Suppress("LongParameterList", "FunctionParameterNaming")
    override fun analyzeFrame(
        cameraFrame: CameraFrame,
        bitmap: Bitmap,
        faceFeature: FaceFeature?,
        croppingRect: RectF,
        faceResult: FaceResult,
        quality: Int,
        quality_thresh_high: Int,
        quality_thresh_low: Int,
        multiface: Boolean,
        direction: Int
    ): FaceResult {
        // The thresholds passed on the first call fix the replay size for the whole session; later
        // values only affect the per-frame checks.
        if (frameFlow == null) {
            beginSession(quality_thresh_high, quality_thresh_low, multiface)
        }
        parity++
        state++
        val count = state
        frameLimit = quality_thresh_high
        val faceChanged = quality != lastFaceIndex
        // quality is used as the face index, and the index equal to quality_thresh_high marks the
        // final face.
        val isLast = quality == quality_thresh_high
        // The last face waits for its deadline, the others for enough frames
        val limitReached = if (isLast) {
            deadlineNanos < System.nanoTime()
        } else {
            // Example: with quality_thresh_low 10, state is 1 on the changing frame and reaches 11
            // on the tenth call after it, which is the first call that exceeds the limit.
            count > quality_thresh_low
        }
        when {
            // This branch is checked first, so a frame that changes the index is always emitted,
            // even if the limit was already reached.
            faceChanged -> {
                store.discardEntries()
                lastFaceIndex = quality
                Helpers.tagOf(this)
                state = 1
                if (isLast && multiface) {
                    Helpers.tagOf(this)
                    // direction is treated as milliseconds; for example, 500 gives a deadline half
                    // a second after the change.
                    deadlineNanos = System.nanoTime() + direction * 1_000_000L
                }
                emitFrame(
                    DetectionFrame(
                        cameraFrame,
                        bitmap,
                        faceFeature,
                        croppingRect,
                        faceResult,
                        quality,
                        isLast,
                        state
                    )
                )
            }

            // For a face that is not the last, nothing is emitted here, and because state keeps
            // growing, every later frame is dropped until quality changes.
            limitReached -> {
                Helpers.tagOf(this)
                if (isLast) {
                    lastStartNanos = System.nanoTime()
                    emitFrame(
                        DetectionFrame(
                            cameraFrame,
                            bitmap,
                            faceFeature,
                            croppingRect,
                            faceResult,
                            quality,
                            true,
                            1
                        )
                    )
                    // Ends the face path once the last face's deadline has passed; the emitted
                    // frame carries count 1.
                    return FaceResult.END_FACE_PATH
                }
            }

            else -> {
                Helpers.tagOf(this)
                store.discardEntries()
                emitFrame(
                    DetectionFrame(
                        cameraFrame,
                        bitmap,
                        faceFeature,
                        croppingRect,
                        faceResult,
                        quality,
                        isLast,
                        state
                    )
                )
            }
        }
        return faceResult
    }

    override fun doStop() {
        super.doStop()
        // Cancelling the job stops the collector, so frames already buffered in the flow are not
        // processed.
        captureJob?.cancel()
        captureJob = null
    }

    private fun beginSession(capacity: Int, multiplier: Int, reportEvents: Boolean) {
        // Example: thresholds 3 and 10 give a replay of 30 frames. tryEmit never suspends and its
        // result is ignored, so a frame that cannot be buffered is lost.
        val flow = MutableSharedFlow<DetectionFrame>(replay = multiplier * capacity)
        this.frameFlow = flow
        this.captureJob = launch {
            flow.collect { frame ->
                frameCounter.incrementAndGet()
                // A change of index starts a new face; frames with the same index compete for the
                // best score.
                if (frame.getIndex() != selectedIndex) {
                    selectedIndex = frame.getIndex()
                    processFace(frame, reportEvents)
                } else {
                    trackFace(frame)
                }
            }
        }
    }

    private fun reportSegment() {
        // last() throws NoSuchElementException if the store holds no entries.
        val segment = store.getEntries().last()
        output.onEvent(
            EventFrame(
                segment.rangeStart,
                segment.rangeEnd,
                segment.highest,
                frameCounter.get(),
                lastScore,
                currentTracker?.score ?: 0.0
            )
        )
    }

    private fun logSegments() {
        for (segment in store.getEntries()) {
            segment.rangeEnd
            segment.rangeStart
            segment.highest
        }
        store.getElapsed() / 1_000_000L
        Helpers.tagOf(this)
    }

    private fun emitFrame(frame: DetectionFrame) {
        // The index is recorded before the emit is attempted, so it is updated even when tryEmit
        // drops the frame.
        faceIndex.set(frame.getIndex())
        frameFlow?.tryEmit(frame)
        store.setLevel(frameCounter.get())
    }

    private fun processFace(frame: DetectionFrame, shouldTrack: Boolean) {
        val tracker = currentTracker
        // The tracker counts as finished when its frame is enabled; the next new index then ends
        // the session.
        val finished = tracker != null && tracker.frame.isEnabled()
        if (finished) {
            Helpers.tagOf(this)
            store.endSegment()
            logSegments()
            if (shouldTrack) {
                reportSegment()
            }
        }
        if (frame.isEnabled()) {
            lastScore = scoreFrame(frame)
        }
        currentTracker?.let {
            Helpers.tagOf(this)
            // Forwards the best frame of the previous face before any new tracker replaces it.
            outputFlow.tryEmit(it.frame)
        }
        if (finished) {
            currentTracker = null
            // The collector cancels its own job, so no further frames are collected after this
            // point.
            captureJob?.cancel()
            captureJob = null
            return
        }
        store.startSegment()
        currentTracker = FrameTracker(frame)
    }

    private fun trackFace(frame: DetectionFrame) {
        val tracker = currentTracker ?: return
        val score = scoreFrame(frame)
        // Reading tracker.score runs the lazy getter, so the first comparison also scores the
        // tracker's own frame.
        val better = score > tracker.score
        Helpers.tagOf(this)
        if (better) {
            val newTracker = FrameTracker(frame)
            newTracker.score = score
            currentTracker = newTracker
        }
        // The range starts at the tracker captured at entry, even if it was just replaced by a
        // better one.
        store.setRange(tracker.frame.getIndex(), frame.getIndex())
    }

    private fun scoreFrame(frame: DetectionFrame): Double {
        val feature = frame.getFaceFeature()
        var bitmap = frame.getBitmap()
        if (feature != null) {
            val rect = feature.boundingBox
            // checkNotNull throws IllegalStateException if cropping to the bounding box returns
            // null.
            bitmap = checkNotNull(
                BitmapCrop.crop(
                    bitmap,
                    rect.left.toInt(),
                    rect.top.toInt(),
                    (rect.right - rect.left).toInt(),
                    (rect.bottom - rect.top).toInt()
                )
            ) { "Bitmap can not be null" }
        }
        return scorer.computeScore(bitmap)
    }

    /**
     * An inner class, so its lazy score can call the session's scoreFrame and share the same
     * scorer.
     */
    inner class FrameTracker(val frame: DetectionFrame) {
        private var cachedScore: Double? = null

        // Scored lazily on first read unless set explicitly
        var score: Double
            get() = cachedScore ?: scoreFrame(frame).also { cachedScore = it }
            set(value) {
                cachedScore = value
            }
    }
}
