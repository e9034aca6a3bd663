/*
 * Builds a ControlBlock from the vertex_default and fragment_normalizing raw resources and stores
 * the token in the constructor; the companion dispatch that execute calls changes no instance
 * state.
 */
package com.jallelor.sdk.control

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.gl.GlHelper

class NormalizingShader(context: Context, glContext: GlContext) : ControlBlock(glContext) {
    init {
        token = GlHelper.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_normalizing),
            -1511034375,
            1511034377,
            R.raw.vertex_default
        ) as Int
    }

    override fun execute() {
        dispatch(arrayOf<Any?>(this), 1189036784, -1189036784, System.identityHashCode(this))
    }

    companion object {
        private var endState = 1
        private var stepState = 0

        // Only advances the obfuscation counter; there is no shader work to do here.
        @JvmStatic
        @JvmName("dispatchStep")
        fun dispatch(args: Array<Any?>, key: Int, seedA: Int, seedB: Int): Any? {
            // The cast still checks the argument: anything other than a NormalizingShader throws
            // ClassCastException.
            args[0] as NormalizingShader

            // stepState is never written, so this always stores 85.
            endState = (stepState + 85) % 128

            return null
        }
    }
}
