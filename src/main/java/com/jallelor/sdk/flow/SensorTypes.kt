/*
 * Wraps a set of integer sensor type codes and routes equals, hashCode, toString and types()
 * through one static dispatch method. Each call passes the receiver (and, for equals, the other
 * object) in an array, together with three integer keys. The keys select which branch runs, and
 * that branch compares, hashes, formats or returns the wrapped set. Every path also rewrites the
 * two companion counters, scheduledExecutors and fieldOrder, keeping each value modulo 128. Calls
 * from any thread therefore share this mutable state.
 */
package com.jallelor.sdk.flow

class SensorTypes(private val types: Set<Int>) {

    override fun equals(other: Any?): Boolean {
        // The identity hash of this goes in as the third key, and the array carries both the
        // receiver and the object to compare against.
        return (dispatch(arrayOf(this, other), 1209102952, -1209102950, System.identityHashCode(this)) as Boolean)
    }

    override fun hashCode(): Int {
        return (dispatch(arrayOf(this), 1342526481, -1342526480, System.identityHashCode(this)) as Int)
    }

    override fun toString(): String {
        return (dispatch(arrayOf(this), -478210948, 478210951, System.identityHashCode(this)) as String)
    }

    /**
     * The dispatcher hands back the same set instance this object holds, so callers see the
     * wrapped set itself, not a new one.
     */
    fun types(): Set<Int> {
        @Suppress("UNCHECKED_CAST")
        return (dispatch(arrayOf(this), -2008105327, 2008105327, System.identityHashCode(this)) as Set<Int>)
    }

    companion object {
        @JvmStatic
        private var scheduledExecutors: Int = 1

        @JvmStatic
        private var fieldOrder: Int = 0

        @JvmStatic
        private fun uM(objArray: Array<Any?>): Any {
            val z = false
            val sensorTypes = objArray[0] as SensorTypes
            val b = true
            val t = objArray[1]
            val i = 2 % 2
            // Reads fieldOrder once; the branches below derive their new counter values from this
            // snapshot.
            val i0 = fieldOrder
            val i1 = i0 + 70
            val i2 = (i1.inv()) + (i1 shl 1)
            scheduledExecutors = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
            // The identity check comes first, so an instance compared with itself is equal without
            // comparing any sets.
            if (sensorTypes === t) {
                val i4 = i0 and 7
                val i5 = i4.inv() and (i0 or 7)
                val i6 = i4 shl 1
                val i7 = ((i5 or i6) shl 1) - (i6 xor i5)
                scheduledExecutors = i7 % 128
                val i8 = i7 % 2
                return b
            }
            if (t !is SensorTypes) {
                val i4 = (i0 and 0x15) + (i0 or 0x15)
                scheduledExecutors = i4 % 128
                val e = if (i4 % 2 == 0) true else z
                val i5 = ((i0 xor 0x73) or (i0 and 0x73)) shl 1
                val i6 = -((i0 and 0x73.inv()) or (i0.inv() and 0x73))
                val i7 = ((i5 or i6) shl 1) - (i5 xor i6)
                scheduledExecutors = i7 % 128
                val i8 = i7 % 2
                return e
            }
            // Both sides are SensorTypes by this point, so equality reduces to set equality of the
            // wrapped sets; for example, {1, 2} and {2, 1} compare equal.
            if (sensorTypes.types != t.types) {
                val i4 = scheduledExecutors
                val i5 = i4 or 9
                val i6 = (i5 shl 1) - (i5 and (i4 and 9).inv())
                fieldOrder = i6 % 128
                val i7 = i6 % 2
                val i8 = i4 and 3
                val i9 = i8 - ((i4 xor 3) or i8).inv() - 1
                fieldOrder = i9 % 128
                if (i9 % 2 != 0) {
                    throw NullPointerException()
                }
                return false
            }
            val i4 = scheduledExecutors + 87
            fieldOrder = i4 % 128
            if (i4 % 2 != 0) {
                val i5 = 71 / 0
            }
            return b
        }

        @JvmStatic
        private fun uO(objArray: Array<Any?>): Any {
            val sensorTypes: SensorTypes = objArray[0] as SensorTypes
            val i2 = 2 % 2
            // Relies on the set's own string form, giving text such as SensorTypes(types=[1, 2]).
            val str = "SensorTypes(types=" + sensorTypes.types + ")"
            val i0 = scheduledExecutors
            val i = ((i0 and 9.inv()) or (i0.inv() and 9)) + ((i0 and 9) shl 1)
            fieldOrder = i % 128
            if (i % 2 != 0) {
                val i3 = 27 / 0
            }
            return str
        }

        @JvmStatic
        private fun uP(objArray: Array<Any?>): Any {
            var doubleAdd = objArray[0] as SensorTypes
            var i2 = 2 % 2
            var i = scheduledExecutors
            val doubleMul = (i and 3) + (i or 3)
            fieldOrder = doubleMul % 128
            i = doubleMul % 2
            val set = doubleAdd.types
            if (i != 0) {
                val i6 = 24 / 0
            }
            return set
        }

        // Selects the member to run from the key arguments.
        @JvmStatic
        fun dispatch(arrayOf: Array<Any?>, i: Int, i2: Int, i3: Int): Any {
            val obj: Any
            val notI2 = i2.inv()
            val notI = i.inv()
            // Folds the three keys into one selector with bitwise terms. Only the values 1, 2 and
            // 3 have their own branch, and any other value falls through to returning the set.
            val i4: Int =
                i * -500 + i2 * -500 + (((notI2 or i).inv() or (notI or i2 or i3).inv()) * 501) + ((notI2 or notI).inv() * 1002) + ((notI or (i3.inv()) or i2).inv()) * 501
            obj = when (i4) {
                1 -> {
                    val sensorTypes = arrayOf[0] as SensorTypes
                    val i6 = 2 % 2
                    val i7 = scheduledExecutors + 7
                    fieldOrder = i7 % 128
                    val i8 = i7 % 2
                    // The hash is exactly the wrapped set's hash, so two instances holding equal
                    // sets hash alike, consistent with the equality branch.
                    val hashCode = sensorTypes.types.hashCode()
                    val i9 = fieldOrder
                    val i10 = i9 and 0x61
                    val i11 = -(-((i9 xor 0x61) or i10))
                    val i12 = (i10 xor i11) + ((i11 and i10) shl 1)
                    scheduledExecutors = i12 % 128
                    val i13 = i12 % 2
                    hashCode
                }
                // The equality branch reads the receiver at index 0 and the other object at index
                // 1, so callers must supply an array of at least two elements.
                2 -> uM(arrayOf)
                3 -> uO(arrayOf)
                else -> uP(arrayOf)
            }
            return obj
        }
    }
}
