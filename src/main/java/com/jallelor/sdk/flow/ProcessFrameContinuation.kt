/*
 * Resumes SensorSampleBuffer.processFrameAsync after it suspends: the fields carry its saved
 * values between calls, and each resumption re-enters it with a null reading and this object. The
 * suppression gives access to internal members such as ContinuationImpl and Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of SensorSampleBuffer.processFrameAsync between resumptions.
internal class ProcessFrameContinuation(
    private val cache: SensorSampleBuffer,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField var scratch: Any? = null
    @JvmField var `L$0`: Any? = null
    @JvmField var `L$1`: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label, keeping its lower bits, before handing this object back to
        // processFrameAsync.
        label = label or Integer.MIN_VALUE
        return SensorSampleBuffer.processFrameAsync(cache, null, this)
    }
}
