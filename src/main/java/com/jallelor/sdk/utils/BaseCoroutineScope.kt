package com.jallelor.sdk.utils

import com.jallelor.sdk.logging.IPLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A scope on the given dispatcher whose failures reach [handleCoroutineException]; [stop] runs
 * [doStop] and then cancels every coroutine the scope started.
 */
abstract class BaseCoroutineScope(
    dispatcher: CoroutineContext = Dispatchers.Default
) : StoppableCoroutineScope {

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + dispatcher + CoroutineName(Helpers.tagOf(this)) +
            CoroutineExceptionHandler { context, exception -> handleCoroutineException(context, exception) }

    protected open fun doStop() {
    }

    protected open fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        IPLog.e(Helpers.logTag(this), exception.toString())
    }

    override fun stop() {
        doStop()
        cancel()
    }
}
