/*
 * Holds a non-null Int paired with a nullable Int, with equality and hashing based on both values
 * so instances can serve as map or set keys.
 */
package com.jallelor.sdk.crop

class IntPair(private val primary: Int, private val secondary: Int?) {
    override fun equals(other: Any?): Boolean {
        return equalsHelper(other)
    }

    override fun hashCode(): Int {
        var i6 = 0
        val i13 = primary.hashCode() * 31
        val bI = secondary
        // A null secondary contributes 0, so IntPair(2, null) hashes to 2 * 31 + 0 = 62.
        if (bI != null) {
            i6 = bI.hashCode()
        }
        return i13 + i6
    }

    override fun toString(): String {
        return "extends(do=${primary}, int=${secondary})"
    }

    fun getPrimary() = readPrimary()
    fun getSecondary(): Int? {
        return secondary
    }

    private fun readPrimary(): Int {
        return primary
    }

    private fun equalsHelper(p0: Any?): Boolean {
        if (this === p0) {
            return true
        }
        if (p0 !is IntPair) {
            return false
        }
        if (primary != p0.primary) {
            return false
        }
        // Two null secondaries compare equal, while a null and a non-null secondary do not.
        return secondary == p0.secondary
    }
}
