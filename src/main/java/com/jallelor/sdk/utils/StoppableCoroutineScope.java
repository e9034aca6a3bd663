/*
 * A coroutine scope that its owner can shut down with one stop call.
 */
package com.jallelor.sdk.utils;

import kotlinx.coroutines.CoroutineScope;

public interface StoppableCoroutineScope extends CoroutineScope {
    void stop();
}
