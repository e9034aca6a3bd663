/*
 * Runs face detection on bitmaps one call at a time, stopping a timing tracker and signalling
 * session start before each detection, then ticking and restarting the tracker and handing its
 * stats to the session afterwards.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import com.jallelor.sdk.crop.FeatureExtractor
import com.jallelor.sdk.face.FaceDetector
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.handlers.StateMachine2
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.viewport.TimingTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FaceFeatureExtractor internal constructor(
    private val session: StateMachine2,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), FeatureExtractor {

    private val featureStore = TimingTracker()
    /**
     * Held across a whole extraction so concurrent callers cannot interleave tracker and session
     * calls.
     */
    private val mutex = Mutex()
    private val faceDetector = FaceDetector()

    init {
        session.onReset()
    }

    override suspend fun extractFeatures(bitmap: Bitmap): FaceFeature? =
        mutex.withLock {
            featureStore.stop()
            session.onStart()

            val result = faceDetector.detect(bitmap)

            // The session is only told to stop when a face was found
            if (result != null) {
                session.onStop()
            }
            // Runs even when no face was found, so every call ends with a transition.
            prepareSession()
            result
        }

    private suspend fun prepareSession() {
        featureStore.tick()
        featureStore.start()
        session.handleTransition(featureStore.stats, featureStore.statsCopy)
    }

}
