/*
 * Holds a blend alpha (default 0.75) for a GL program and sends both public setters through
 * dispatch, whose expression always works out to key1 + key2, with seed cancelling out. A sum of 1
 * stores args[1] as blendAlpha. Any other sum reads args[1] as a program handle and writes the
 * stored alpha to that program's blendAlpha uniform.
 */
package com.jallelor.sdk.blur

class AlphaBlend : GlUniforms() {

    private var blendAlpha = 0.75f

    companion object {
        // The key pair selects the implementation: keys summing to 1 store the alpha, others apply the uniform.
        @JvmStatic
        fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, seed: Int): Any? {
            val notKey2 = key2.inv()
            val notSeed = seed.inv()
            return if (key1 * 866 + key2 * -864 + ((key1.inv() or notSeed).inv() or notKey2) * -865 + (seed or key1).inv() * 865
                + ((key1 or notSeed).inv() or (notKey2 or notSeed).inv()) * 865 != 1
            ) {
                applyBlendAlpha(args)
            } else {
                storeBlendAlpha(args)
            }
        }

        private fun applyBlendAlpha(args: Array<out Any?>): Any? {
            val alphaBlend = args[0] as AlphaBlend
            val program = (args[1] as Number).toInt()
            val blendAlphaLocation = getUniformLocation(program, "blendAlpha")
            setFloat(blendAlphaLocation, alphaBlend.blendAlpha)
            return null
        }

        private fun storeBlendAlpha(args: Array<out Any?>): Any? {
            val alphaBlend = args[0] as AlphaBlend
            val alpha = (args[1] as Number).toFloat()
            alphaBlend.blendAlpha = alpha
            return null
        }
    }

    fun setBlendAlpha(alpha: Float) {
        // 1257500172 + (-1257500171) = 1, so this stores alpha. The identity-hash seed never
        // changes the branch.
        dispatch(arrayOf(this, alpha), 1257500172, -1257500171, System.identityHashCode(this))
    }

    fun setChannel(channel: Int) {
        // -1301758429 + 1301758429 = 0, so channel is taken as the program handle and the stored
        // alpha is uploaded to it.
        dispatch(arrayOf(this, channel), -1301758429, 1301758429, channel)
    }
}
