/*
 * Builds a ControlBlock from the vertex_default and fragment_round_corners_mask raw resources,
 * with the token set in the constructor. On each execute, the companion dispatch calls abort only
 * on an instance's first run and then marks it ready; it calls release on every run. The counters
 * are shared by all instances, but the ready flag is not.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class RoundCornersShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {
    private var ready = false

    init {
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_round_corners_mask),
            -1511034375,
            1511034377,
            R.raw.vertex_default
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), 371696742, -371696742, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // The counter expressions only add constants; their parity picks the branches taken.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            val self = args[0] as RoundCornersShader

            // endState stays odd on every run, because it starts at 1 and the last step adds 117
            // to an even stepState. So first is always even: 92 on the very first run.
            val first = endState + 91
            stepState = first % 128
            if (first % 2 != 0) {
                throw NullPointerException()
            }

            if (!self.ready) {
                self.abort()
                self.ready = true
                endState = (stepState + 107) % 128
            }

            self.release()

            val low = stepState and 117
            // Equals stepState + 117. On the first run, 92 + 117 = 209 leaves endState at 81; the
            // next run then gives first 172, stepState 44 and endState 33.
            val last = low + ((stepState xor 117) or low)
            endState = last % 128
            if (last % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 5 / 0
            }

            return null
        }
    }
}
