/*
 * Declares a reporter with a suspending report of one payload and a synchronous flush.
 */
package com.jallelor.sdk.handlers;

import com.jallelor.sdk.utils.Payload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Reporter {
    void flush();

    Object report(Payload payload, Continuation<? super Unit> continuation);
}
