/*
 * Wraps an EncodedFrame; the static dispatch unwraps it from the first argument.
 */
package com.jallelor.sdk.crop

internal data class FrameEncoded(val encodedFrame: EncodedFrame) {
    companion object {
        /** Key sum 1: the wrapped frame. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as FrameEncoded).encodedFrame
    }
}
