/*
 * Declares a startable source of sensor samples, queried by timestamp and a boolean switch through
 * a Kotlin suspend function.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.flow.SensorSample;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface FrameSource extends StoppableCoroutineScope {
    Object fetchSamples(long timestamp, boolean flag, Continuation<? super List<SensorSample>> continuation);

    void start();
}
