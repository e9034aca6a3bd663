/*
 * Declares a timer that suspends on each tick with a payload and reports elapsed time as a float.
 */
package com.jallelor.sdk.handlers;

import com.jallelor.sdk.utils.Payload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TimerHandler {
    float getElapsedTime();

    Object onTick(Payload payload, Continuation<? super Unit> continuation);
}
