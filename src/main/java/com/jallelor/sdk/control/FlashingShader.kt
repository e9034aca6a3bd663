/*
 * Builds a ControlBlock from the vertex_default and fragment_flashing_lite raw resources, with the
 * token set in the constructor. execute hands the instance to the companion dispatch. That
 * dispatch calls start only on an instance's first run, and calls close and then stop on every
 * run. The ready flag belongs to each instance, while the two counters live in the companion and
 * are shared by all FlashingShader instances.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class FlashingShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {
    /**
     * Set after the first start call so that later runs skip it; nothing here clears it again.
     */
    private var ready = false

    init {
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_flashing_lite),
            -1511034375,
            1511034377,
            R.raw.vertex_default
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), -158980258, 158980258, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // The counter expressions only add constants; their parity picks the branches taken.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            val self = args[0] as FlashingShader

            val first = (((endState xor 11) or (endState and 11)) shl 1) -
                ((endState.inv() and 11) or (endState and 11.inv()))
            // first works out to endState + 11. endState is never assigned in this class, so it
            // stays 1, which makes first 12 and takes the even path.
            stepState = first % 128

            if (first % 2 != 0) {
                throw NullPointerException()
            }

            if (!self.ready) {
                self.start()
                self.ready = true
                System.identityHashCode(self)
                System.identityHashCode(self)
            }

            self.close()
            self.stop()

            val current = endState
            // This reduces to current + 115, so with endState at 1, last is 116 and stepState ends
            // at 116.
            val last = -2 - ((current xor 116) + ((current and 116) shl 1)).inv()
            stepState = last % 128

            if (last % 2 != 0) {
                throw NullPointerException()
            }

            return null
        }
    }
}
