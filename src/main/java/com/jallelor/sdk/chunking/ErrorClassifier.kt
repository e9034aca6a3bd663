package com.jallelor.sdk.chunking

import com.jallelor.sdk.protocol.ServerMessage

object ErrorClassifier {
    /**
     * Selector 0: whether a result reports an error rather than a verdict. Error reasons follow
     * the "error_" scheme the client uses for its own (error_network, error_camera, ...).
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val result = args[0] as ServerMessage.Result
        return !result.passed && result.reason?.startsWith("error_") == true
    }
}
