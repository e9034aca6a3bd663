/*
 * Suspending helper that only forwards the given worker to its runStop call.
 */
package com.jallelor.sdk.coroutines

internal suspend fun resumeLambda(worker: SessionController) {
    worker.runStop()
}
