package com.jallelor.sdk.core

import java.io.File

/**
 * Keeps a copy of the frames a session sends, in a folder named after the token under the app's
 * files folder, when recording is switched on.
 */
object SessionRecorder {
    @JvmStatic
    var enabled: Boolean = false

    private var folder: File? = null

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        when (a + b) {
            1 -> folder = if (enabled) File(args[0] as File, args[1] as String).apply { mkdirs() } else null
            else -> folder?.let { dir ->
                File(dir, "frame-${dir.list()?.size ?: 0}").writeBytes(args[0] as ByteArray)
            }
        }
        return null
    }
}
