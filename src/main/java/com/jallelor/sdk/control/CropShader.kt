/*
 * Builds a ControlBlock whose token is set once in the constructor from GlHelper.dispatch, given
 * the context and the vertex_crop and fragment_crop raw resources. Each execute call goes through
 * the companion dispatch, which calls rollback on the instance between two updates of counters
 * held in the companion and shared by every CropShader.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class CropShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {

    init {
        // The result is cast straight to Int, so any other return value makes the constructor
        // throw.
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_crop, R.raw.fragment_crop),
            -1511034375,
            1511034377,
            R.raw.vertex_crop
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), 414952790, -414952790, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // The counter expressions only add constants.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            val self: ControlBlock = args[0] as CropShader

            val shifted = ((stepState xor 43) or (stepState and 43)) shl 1
            val negated = -((stepState.inv() and 43) or (stepState and 43.inv()))
            // This reduces to stepState + 43. stepState is never written in this class, so it
            // stays 0: endState becomes 43 here and 79 after the second update.
            endState = (((shifted or negated) shl 1) - (negated xor shifted)) % 128

            self.rollback()

            val sum = (stepState and 80) + (stepState or 80)
            endState = (sum.inv() + (sum shl 1)) % 128

            return null
        }
    }
}
