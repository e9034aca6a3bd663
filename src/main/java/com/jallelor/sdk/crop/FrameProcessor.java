/*
 * Declares a suspending per-frame step that consumes camera frames, counts them, and can be asked
 * for sensor samples at a timestamp with a boolean switch.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.flow.SensorSample;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FrameProcessor extends StoppableCoroutineScope {
    /**
     * The Object return is either the sample list or the coroutine-suspended marker, as Kotlin
     * compiles suspend functions.
     */
    Object fetchSamples(long timestamp, boolean flag, Continuation<? super List<SensorSample>> continuation);

    int getFrameCount();

    Object processFrame(CameraFrame cameraFrame, Continuation<? super Unit> continuation);
}
