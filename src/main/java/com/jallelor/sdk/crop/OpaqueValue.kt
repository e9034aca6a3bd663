package com.jallelor.sdk.crop

import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException

/**
 * A status of the stream session (connection, settings, readiness, progress, result, errors), as
 * the result state machine's streamer collector reads it.
 */
sealed class OpaqueValue {

    object ObjectSentinel : OpaqueValue()

    object ViewSentinel : OpaqueValue()

    class CoreWrappedValue(val coreValue: CoreError) : OpaqueValue()

    class DoubleValue(private val value: Double) : OpaqueValue() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as DoubleValue).value
        }
    }

    object EmptySentinel : OpaqueValue()

    class PayloadValue(val payload: Any?) : OpaqueValue()

    class ErrorValue(private val exception: JalleLorException) : OpaqueValue() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ErrorValue).exception
        }
    }

    object ClaimTimeout : OpaqueValue()
}
