/*
 * Keeps two RGB colours for a shader program and writes them as the vec3 uniforms nextRGB and
 * lineRGB, using the setVec3 and getUniformLocation helpers inherited from GlUniforms. setColors
 * only stores the two array references. refresh then uploads both by re-entering the companion's
 * dispatch with the key pairs of the two private upload methods, so the arrays must hold three
 * components before refresh runs. Each method routes through dispatch, and its handlers share the
 * companion's counters across all instances.
 */
package com.jallelor.sdk.blur

class ColorState : GlUniforms() {
    /**
     * Colour written as nextRGB. Assignment keeps the caller's array itself, so later changes by
     * the caller appear on the next refresh.
     */
    private var next: FloatArray = FloatArray(0)
    /**
     * Colour written as lineRGB, set by setColors or by the line-colour upload.
     */
    private var lastVec3: FloatArray = FloatArray(0)

    /**
     * Upload both stored colours.
     */
    fun refresh(mod: Int) {

        // The program handle is both argument and salt, so the chosen handler uploads next and
        // then lastVec3 against that same program.
        dispatch(arrayOf<Any?>(this, mod), 947322035, -947322035, mod)

    }

    /**
     * Store next and line colours.
     */
    fun setColors(nextRgb: FloatArray, lineRgb: FloatArray) {

        // No GL call follows, so the salt comes from the instance identity rather than from a
        // program handle.
        dispatch(arrayOf<Any?>(this, nextRgb, lineRgb), -1275717475, 1275717476, System.identityHashCode(this))

    }

    /**
     * Upload line-colour uniform.
     */
    private fun uploadLineColor(mod: Int, components: FloatArray) {

        dispatch(arrayOf<Any?>(this, mod, components), -1805198506, 1805198509, mod)

    }

    /**
     * Upload next-colour uniform.
     */
    private fun uploadNextColor(mod: Int, components: FloatArray) {

        dispatch(arrayOf<Any?>(this, mod, components), 280102403, -280102401, mod)

    }

    companion object {

        // Counters mixed on every call; their parity picks the branch taken.
        private var stateSeed: Int = 1

        private var stateCounter: Int = 0

        /**
         * Only this block assigns stateCounter, so every handler below reads (1 + 71) % 128 = 72.
         */
        init {
            val step = stateSeed + 71
            stateCounter = step % 128
        }

        /**
         * Runs the handler selected by an expression over the three keys.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, keyA: Int, keyB: Int, salt: Int): Any? {
            val notKeyB = keyB.inv()
            // Only 1, 2 and 3 get their own branch: 1 stores both colours, 2 uploads the next
            // colour inline, and 3 uploads the line colour. Any other result runs pushColors.
            val selector = keyA * -167 + keyB * -167 +
                    (((keyA.inv() or notKeyB).inv()) or ((notKeyB or salt).inv())) * 336 +
                    (((keyB or keyA).inv()) or ((keyA or salt).inv())) * -168 +
                    (((keyA or salt.inv()).inv()) or notKeyB) * 168

            val result: Any?
            if (selector != 1) {
                if (selector != 2) {
                    result = if (selector != 3) pushColors(args) else pushLineColor(args)
                } else {
                    val self = args[0] as ColorState
                    val mod = (args[1] as Number).toInt()
                    val nextRgb = args[2] as FloatArray
                    val counter = stateCounter
                    // With stateCounter at 72, flipped = 33, carry = 144 and step = 354 − 177 =
                    // 177. That is odd, so the branch passing components 0, 1 and 2 runs.
                    val flipped = counter xor 0x69
                    val carry = (counter and 0x69) shl 1
                    val step = ((flipped or carry) shl 1) - (carry xor flipped)
                    stateSeed = step % 128
                    if (step % 2 == 0) {
                        self.next = nextRgb
                        setVec3(getUniformLocation(mod, "nextRGB"), nextRgb[1], nextRgb[0], nextRgb[4])
                    } else {
                        self.next = nextRgb
                        setVec3(getUniformLocation(mod, "nextRGB"), nextRgb[0], nextRgb[1], nextRgb[2])
                    }
                    result = null
                }
            } else {
                result = storeColors(args)
            }
            return result
        }

        private fun pushColors(args: Array<Any?>): Any? {
            val self = args[0] as ColorState
            val mod = (args[1] as Number).toInt()
            val counter = stateCounter
            // With stateCounter at 72, doubled = 246 and negated = −123. Since (a and b) + (a or
            // b) is a + b, step = 123, which is odd, so both uploads run and null is returned.
            val doubled = (counter or 0x33) shl 1
            val negated = -((counter.inv() and 0x33) or (counter and 0x33.inv()))
            val step = (doubled and negated) + (doubled or negated)
            stateSeed = step % 128
            if (step % 2 != 0) {
                // The next colour goes first, then the line colour, each re-dispatched with the
                // same keys that the matching private upload method uses.
                dispatch(arrayOf<Any?>(self, mod, self.next), 280102403, -280102401, mod)
                dispatch(arrayOf<Any?>(self, mod, self.lastVec3), -1805198506, 1805198509, mod)
                return null
            }
            dispatch(arrayOf<Any?>(self, mod, self.next), 280102403, -280102401, mod)
            dispatch(arrayOf<Any?>(self, mod, self.lastVec3), -1805198506, 1805198509, mod)
            throw NullPointerException()
        }

        private fun storeColors(args: Array<Any?>): Any? {
            val self = args[0] as ColorState
            val nextRgb = args[1] as FloatArray
            val lineRgb = args[2] as FloatArray
            val counter = stateCounter
            // With stateCounter at 72, flipped = 35, carry = 144 and step = 179, which is odd.
            // Both references are stored and stateSeed becomes 73.
            val flipped = (counter and 0x6b.inv()) or (counter.inv() and 0x6b)
            val carry = (counter and 0x6b) shl 1
            val step = (flipped and carry) + (carry or flipped)
            stateSeed = step % 128
            if (step % 2 != 0) {
                self.next = nextRgb
                self.lastVec3 = lineRgb
                val next = stateCounter + 1
                stateSeed = next % 128
                return null
            }
            self.next = nextRgb
            self.lastVec3 = lineRgb
            throw NullPointerException()
        }

        private fun pushLineColor(args: Array<Any?>): Any? {
            val self = args[0] as ColorState
            val mod = (args[1] as Number).toInt()
            val lineRgb = args[2] as FloatArray
            val counter = stateCounter
            // With stateCounter at 72 this is 46 + 128 − 1 = 173.
            val step = (counter xor 0x66) + ((counter and 0x66) shl 1) - 1
            stateSeed = step % 128
            self.lastVec3 = lineRgb
            setVec3(getUniformLocation(mod, "lineRGB"), lineRgb[0], lineRgb[1], lineRgb[2])
            val counterAfter = stateCounter
            val common = counterAfter and 0x6f
            // Here common = 72, doubled = 222 and negated = −39, so next = 183, which is odd, and
            // null is returned.
            val doubled = ((counterAfter xor 0x6f) or common) shl 1
            val negated = -((counterAfter or 0x6f) and common.inv())
            val next = (doubled and negated) + (negated or doubled)
            stateSeed = next % 128
            if (next % 2 == 0) {
                val crash = 68 / 0
            }
            return null
        }
    }
}
