/*
 * Server messages the codec produces: a pass or fail result, an abort, a progress percentage and a
 * keyed reply. The first three each have a static dispatch that reads a field from args[0].
 */
package com.jallelor.sdk.protocol

import com.jallelor.sdk.json.EncodedPayload

abstract class ServerMessage : EncodedPayload() {

    class Result(val passed: Boolean, val reason: String?, val id: Int) : ServerMessage() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val result = args[0] as Result
                // A sum of 1 gives passed and 2 gives id; any other sum, 0 included, gives reason,
                // which may be null.
                return when (a + b) {
                    1 -> result.passed
                    2 -> result.id
                    else -> result.reason
                }
            }
        }
    }

    class Abort(val reason: String?) : ServerMessage() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Abort).reason
        }
    }

    class Progress(val percent: Int) : ServerMessage() {
        companion object {
            @JvmStatic
            fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Progress).percent
        }
    }

    /**
     * Open so that a subclass can stand for the reply, as LinkedValue does.
     */
    open class Reply(val key: Int) : ServerMessage()
}
