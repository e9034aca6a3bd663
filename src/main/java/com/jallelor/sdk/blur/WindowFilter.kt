/*
 * Stores a window size and uploads it to a program's uWindow uniform, together with a fixed
 * threshold of 1. Both setters go through dispatch, whose expression equals key1 + key2 for any
 * seed. A sum of 1 stores width and height. Any other sum uploads to the program handle in
 * args[1]. setWindowBounds has to run before setWindowIndex.
 */
package com.jallelor.sdk.blur

class WindowFilter : GlUniforms() {

    /**
     * Empty until setWindowBounds runs. applyThreshold reads indices 0 and 1, so an upload before
     * then throws ArrayIndexOutOfBoundsException.
     */
    private var dimensions = FloatArray(0)

    companion object {
        // The key pair selects the implementation: keys summing to 1 store the bounds, others apply the uniforms.
        @JvmStatic
        fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, seed: Int): Any? {
            val notKey1 = key1.inv()
            val notKey2 = key2.inv()
            val neither = (key1 or seed).inv()
            return if (key1 * 881 + key2 * 881
                + ((notKey2 or seed).inv() or ((notKey1 or notKey2).inv() or (notKey1 or seed).inv())) * -880
                + (key2 or (notKey1 or seed.inv()).inv() or neither) * -880 + neither * 880 != 1
            ) {
                applyThreshold(args)
            } else {
                val filter = args[0] as WindowFilter
                val width = (args[1] as Number).toInt()
                val height = (args[2] as Number).toInt()
                // A new two-element array replaces the old one, so after this branch dimensions[0]
                // and dimensions[1] always exist.
                filter.dimensions = floatArrayOf(width.toFloat(), height.toFloat())
                null
            }
        }

        private fun applyThreshold(args: Array<out Any?>): Any? {
            val filter = args[0] as WindowFilter
            val program = (args[1] as Number).toInt()
            setFloat(getUniformLocation(program, "threshold"), 1f)
            val windowLocation = getUniformLocation(program, "uWindow")
            val dimensions = filter.dimensions
            setVec2(windowLocation, dimensions[0], dimensions[1])
            return null
        }
    }

    fun setWindowIndex(index: Int) {
        // 206910446 + (-206910446) = 0, so index becomes the program handle passed to
        // applyThreshold.
        dispatch(arrayOf(this, index), 206910446, -206910446, index)
    }

    fun setWindowBounds(width: Int, height: Int) {
        // -526856517 + 526856518 = 1, so this stores the bounds without touching any uniform.
        dispatch(arrayOf(this, width, height), -526856517, 526856518, width)
    }
}
