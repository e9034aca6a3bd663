/*
 * Builds a ControlBlock from the vertex_default and fragment_vignette raw resources, with the
 * token set in the constructor. While an instance is not ready, the companion dispatch calls abort
 * and then retry and records the outcome in ready. Once an instance is ready, the dispatch only
 * updates the counters, which all VignetteShader instances share.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class VignetteShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {
    private var ready = false

    init {
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_vignette),
            -1511034375,
            1511034377,
            R.raw.vertex_default
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), -487293285, 487293285, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // The counter expressions only add constants; their parity picks the branches taken.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            val self = args[0] as VignetteShader

            val shifted = ((stepState xor 119) or (stepState and 119)) shl 1
            val negated = -((stepState.inv() and 119) or (stepState and 119.inv()))
            // These three lines reduce to stepState + 119, so the first run sets endState to 119.
            val sum = (shifted xor negated) + ((negated and shifted) shl 1)
            endState = sum % 128

            if (!self.ready) {
                // next is endState + 79. endState stays odd because stepState stays even, so next
                // is even and ready becomes true, as in 119 + 79 = 198.
                val next = (((endState xor 79) or (endState and 79)) shl 1) -
                    ((endState.inv() and 79) or (endState and 79.inv()))
                stepState = next % 128
                if (next % 2 != 0) {
                    self.abort()
                    self.retry()
                    self.ready = false
                } else {
                    self.abort()
                    self.retry()
                    self.ready = true
                }
            }

            // With endState at 119, this leaves stepState at 46, and the next run then sets
            // endState to 37.
            stepState = (endState + 55) % 128

            return null
        }
    }
}
