/*
 * Builds a ControlBlock from the vertex_default and fragment_sobel_lite raw resources, keeping the
 * token set in the constructor. When the instance is not ready, each execute runs the companion
 * dispatch, which calls resume and sets ready; otherwise the dispatch only advances the counters.
 * Every SobelShader shares the two counters, while ready belongs to each instance.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class SobelShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {
    private var ready = false

    init {
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_sobel_lite),
            -1511034375,
            1511034377,
            R.raw.vertex_default
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), -1665710569, 1665710569, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // The counter expressions only add constants; their parity picks the branches taken.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            val self = args[0] as SobelShader

            // stepState stays even across runs, since it starts at 0 and ends as an odd endState
            // plus 113. As a result, first is odd and the else-if test is the one reached.
            val start = stepState
            val first = start + 95
            endState = first % 128

            // The labeled block lets a ready instance jump straight to the final counter update
            // without calling resume.
            run block@{
                if (first % 2 == 0) {
                    val wasReady = self.ready
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val unused = 77 / 0
                    if (wasReady) {
                        return@block
                    }
                } else if (self.ready) {
                    return@block
                }

                // Equals start + 25, which is odd for an even start, so resume is followed by
                // ready = true; from the initial state the value is 25.
                val second = (start and 25) + (start or 25)
                endState = second % 128
                if (second % 2 == 0) {
                    self.resume()
                    self.ready = false
                } else {
                    self.resume()
                    self.ready = true
                }

                val afterUpdate = endState
                val third = ((afterUpdate and 121.inv()) or (afterUpdate.inv() and 121)) -
                    ((afterUpdate and 121) shl 1).inv() - 1
                stepState = third % 128
            }

            val current = endState
            // Reduces to current + 113. On the first run, 25 + 113 = 138 leaves stepState at 10,
            // and the next run then computes first as 105.
            val last = ((current and 113.inv()) or (current.inv() and 113)) + ((current and 113) shl 1)
            stepState = last % 128
            if (last % 2 != 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unused = 75 / 0
            }

            return null
        }
    }
}
