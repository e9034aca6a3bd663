package com.jallelor.sdk.crop

import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.session.SessionState

/**
 * A status of the stream to the server, as the streaming session reports it: connection steps,
 * progress, the server's session settings, the result and errors.
 */
sealed class OpaqueValue {
    /** The socket is opening. */
    object ObjectSentinel : OpaqueValue()

    /** The socket is open. */
    object ViewSentinel : OpaqueValue()

    /** The server answered ClientStart. */
    object EmptySentinel : OpaqueValue()

    /** The server answered the last frame. */
    object CreateSentinel : OpaqueValue()

    /** The socket closed. */
    object ClaimTimeout : OpaqueValue()

    class CoreWrappedValue(val coreValue: CoreError) : OpaqueValue()

    class PayloadValue(val payload: SessionState) : OpaqueValue()

    class StateValue(val value: Int) : OpaqueValue()

    class DoubleValue(val value: Double) : OpaqueValue() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as DoubleValue).value
        }
    }

    class ErrorValue(val exception: JalleLorException) : OpaqueValue() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ErrorValue).exception
        }
    }
}
