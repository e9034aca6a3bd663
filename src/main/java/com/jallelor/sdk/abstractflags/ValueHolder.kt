/*
 * Holds one nullable value. Both the getter and the setter go through a shared static dispatch,
 * which chooses a read or a write from an integer built from the key pair and the holder's
 * identity hash. Every read and write updates the companion's counters modulo 128, and their
 * parity decides whether the call throws instead of returning.
 */
package com.jallelor.sdk.abstractflags

class ValueHolder<T>(private var value: T? = null) {

	fun setValue(newValue: T?) {
		dispatch(arrayOf(this, newValue), -14049294, 14049294, System.identityHashCode(this))
	}

	@Suppress("UNCHECKED_CAST")
	fun getValue(): T? = dispatch(arrayOf(this), 1720932618, -1720932617, System.identityHashCode(this)) as T?

	companion object {

		/** Reads the holder's value (the read's key pair). */
		@JvmStatic
		fun getState(args: Array<Any?>, key: Int, check: Int, identity: Int): Any? = dispatch(args, key, check, identity)

		// Rolling state counters; an unexpected parity aborts the call.
		private var stateCounter = 1

		private var stateIndex: Int = 0

		@JvmStatic
		fun dispatch(args: Array<Any?>, key: Int, check: Int, identity: Int): Any? {
			val notCheck = check.inv()
			val notIdentity = identity.inv()
			val mixed = (notCheck or key).inv() or (notCheck or notIdentity).inv() or (notIdentity or key).inv()
			val notKey = key.inv()
			// A selector of exactly 1 reads, and any other result writes, so for a write args must
			// carry the new value at index 1.
			val selector = key * -589 + check * 591 + ((identity or (notKey or check)).inv() or mixed) * 590 +
				mixed * -1180 + ((notKey or notIdentity).inv() or (check or notIdentity).inv()) * 590
			return if (selector != 1) writeValue(args) else readValue(args)
		}

		private fun readValue(args: Array<Any?>): Any? {
			val holder = args[0] as ValueHolder<*>
			val index = stateIndex
			val next = index + 105
			stateCounter = next % 128
			val result = holder.value
			// The parity is checked after the read; with stateIndex at 0 the sum is 105, which is
			// odd, so the value is returned.
			if (next % 2 == 0) {
				throw ArithmeticException("/ by zero")
			}
			stateCounter = (index + 111) % 128
			return result
		}

		private fun writeValue(args: Array<Any?>): Any? {
			@Suppress("UNCHECKED_CAST")
			val holder = args[0] as ValueHolder<Any?>
			val newValue = args[1]
			val index = stateIndex
			val next = index + 33
			stateCounter = next % 128
			// The value is stored before either parity check, so a throw below still leaves the
			// new value in place.
			holder.value = newValue
			if (next % 2 == 0) {
				throw NullPointerException()
			}
			val after = index + 27
			stateCounter = after % 128
			if (after % 2 == 0) {
				throw NullPointerException()
			}
			return null
		}
	}
}
