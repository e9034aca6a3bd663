/*
 * Forwards an integer to the numberEvents of the PreviewSession returned by
 * CallbackFlags.dispatch: publish boxes it, dispatch passes only the array on, and emitValue
 * unboxes it and picks a branch from seedState, which init sets once.
 */
package com.jallelor.sdk.events

import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.preview.PreviewSession

object FlowEmitter {

    // Rolling state; its parity picks the branch in emitValue
    private var lastState = 1
    private var seedState = 0

    init {
        val start = lastState
        // (a or b) shl 1 minus (a xor b) is a + b, so this gives 1 + 25 = 26.
        val mixed = ((start or 0x19) shl 1) - (start xor 0x19)
        seedState = mixed % 128
    }

    @JvmStatic
    fun publish(value: Int) {
        dispatch(arrayOf<Any?>(value), 331290692, -331290692, value)
    }

    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
        return emitValue(args)
    }

    private fun emitValue(args: Array<Any?>): Any? {
        // A non-Number args[0] throws ClassCastException.
        val value = (args[0] as Number).toInt()
        val state = seedState
        val merged = state or 0x37
        val doubled = merged shl 1
        val negated = -((state and 0x37).inv() and merged)
        // This equals state + 0x37, so seedState 26 gives 81, which is odd, and the first branch
        // runs.
        val next = (doubled xor negated) + ((negated and doubled) shl 1)
        lastState = next % 128
        if (next % 2 != 0) {
            val cb = CallbackFlags
            val es = cb.dispatch(emptyArray(), 769937359, -769937358, System.currentTimeMillis().toInt()) as PreviewSession
            es.numberEvents.tryEmit(value)
            return null
        }
        val cb = CallbackFlags
        val es = cb.dispatch(emptyArray(), 769937359, -769937358, System.currentTimeMillis().toInt()) as PreviewSession
        es.numberEvents.tryEmit(value)
        throw NullPointerException()
    }
}
