package com.ixrerex.core.model

/**
 * Receives every intermediate update of a running task and then its final result.
 */
interface SubscriberWithUpdate<R, U> {
    fun onUpdate(update: U)
    fun onResult(result: R)
}
