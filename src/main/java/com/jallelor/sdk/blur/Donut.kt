/*
 * Keeps inner and outer radii for a ring-shaped region and sends them to a program's innerRadius
 * and outerRadius uniforms. Both setters call dispatch, whose expression always equals key1 + key2
 * for any seed. A sum of 1 uploads the radii to the program in args[1]. Any other sum recomputes
 * them from width and height. Unless setSize runs before setTarget, the uniforms receive the 1.0
 * defaults.
 */
package com.jallelor.sdk.blur

import kotlin.math.pow
import kotlin.math.sqrt

class Donut : GlUniforms() {

    var innerRadius = 1.0f
    var outerRadius = 1.0f

    companion object {
        // The key pair selects the implementation: keys summing to 1 apply the uniforms, others compute the radii.
        @JvmStatic
        fun dispatch(args: Array<out Any?>, key1: Int, key2: Int, seed: Int): Any? {
            val key1Only = (key1.inv() or key2).inv()
            val notKey2 = key2.inv()
            val key2Only = (key1 or notKey2).inv()
            return if (key1 * -523 + key2 * 263 + (key1Only or key2Only or (notKey2 or seed).inv()) * 262 + key2Only * -786
                + (key2Only or ((notKey2 or seed.inv()).inv() or key1Only)) * 262 != 1
            ) computeRadii(args) else applyRadii(args)
        }

        private fun applyRadii(args: Array<out Any?>): Any? {
            val donut = args[0] as Donut
            val program = (args[1] as Number).toInt()
            val innerRadiusLocation = getUniformLocation(program, "innerRadius")
            setFloat(innerRadiusLocation, donut.innerRadius)
            val outerRadiusLocation = getUniformLocation(program, "outerRadius")
            setFloat(outerRadiusLocation, donut.outerRadius)
            return null
        }

        private fun computeRadii(args: Array<out Any?>): Any? {
            val donut = args[0] as Donut
            val width = (args[1] as Number).toInt()
            val height = (args[2] as Number).toInt()
            // For example, width 300 gives 300 / 0.75 = 400, which is halved to 200. Height plays
            // no part here.
            donut.innerRadius = width.toFloat() / 0.75f / 2
            // Half the diagonal of the width-by-height box: width 300 and height 400 give
            // sqrt(150² + 200²) = 250.
            donut.outerRadius = sqrt((width / 2.0f).toDouble().pow(2.0) + (height / 2.0f).toDouble().pow(2.0)).toFloat()
            return null
        }
    }

    fun setSize(width: Int, height: Int) {
        // 454541740 + (-454541740) = 0, so this takes the computeRadii branch.
        dispatch(arrayOf(this, width, height), 454541740, -454541740, width)
    }

    fun setTarget(target: Int) {
        // 252820768 + (-252820767) = 1, so target is used as the program handle for applyRadii.
        dispatch(arrayOf(this, target), 252820768, -252820767, target)
    }
}
