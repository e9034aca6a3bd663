/*
 * Waits an interval read from the settings and then calls runStop on the controller, over and
 * over, until the given scope is no longer active.
 */
package com.jallelor.sdk.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PollingLoop(private val ticker: QualitySettings, private val refresher: SessionController) {
    suspend fun runLoop(scope: CoroutineScope) {
        while (scope.isActive) {
            // Wait the interval supplied by the settings, in milliseconds, before each refresh
            delay((QualitySettings.dispatch(arrayOf<Any?>(ticker), 582452848, -582452845, System.identityHashCode(ticker)) as Int).toLong())
            // The scope is checked again after the wait, so no refresh runs once it has gone
            // inactive; the loop returns instead.
            if (scope.isActive) {
                refresher.runStop()
            } else {
                return
            }
        }
    }
}
