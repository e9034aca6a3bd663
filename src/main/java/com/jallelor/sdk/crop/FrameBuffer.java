/*
 * Declares a timestamped store where integer values are recorded synchronously and sensor samples
 * are read back through a Kotlin suspend call.
 */
package com.jallelor.sdk.crop;

import com.jallelor.sdk.flow.SensorSample;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface FrameBuffer extends StoppableCoroutineScope {
    Object fetchSamples(long timestamp, Continuation<? super List<SensorSample>> continuation);

    void record(long timestamp, int value);
}
