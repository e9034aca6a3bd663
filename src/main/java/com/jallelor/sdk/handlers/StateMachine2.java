/*
 * Declares lifecycle hooks for start, stop and reset, plus a suspending transition handler that
 * takes two payloads.
 */
package com.jallelor.sdk.handlers;

import com.jallelor.sdk.utils.Payload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface StateMachine2 {
    Object handleTransition(Payload payload, Payload payload2, Continuation<? super Unit> continuation);

    void onReset();

    void onStart();

    void onStop();
}
