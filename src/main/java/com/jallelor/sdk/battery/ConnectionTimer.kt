/*
 * Measures one connection phase with a Stopwatch and writes the measured Long into a JSONObject
 * under the gate's key. onEvent and writeTo do no work themselves: they pass their arguments and a
 * key pair to the static dispatch, which derives an operation code and runs one of four handlers,
 * some of which call dispatch again. The companion counters instance and tick are shared by every
 * ConnectionTimer and are moved on each path, each reduced modulo 128.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.abstractflags.Stopwatch
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

/**
 * Takes the two states that bound the measurement; a null connectedState never equals an event,
 * since onEvent receives a non-null ConnectionState.
 */
class ConnectionTimer internal constructor(
    name: String,
    private val connection: Stopwatch,
    private val connectedState: ConnectionState? = ConnectionState.Connected,
    private val streamedState: ConnectionState = ConnectionState.Streamed,
    events: Set<ConnectionState> = ConnectionState.values().toSet()
) : FeatureGate(name, events) {
    /**
     * State here is class-wide, so concurrent timers all advance the same two counters.
     */
    companion object {
        /**
         * Starts at 1, which makes the first onEvent see an even value and take its main branch.
         */
        private var instance = 1
        private var tick = 0

        // Resolves the key pair to an operation code and runs the matching handler.
        @JvmStatic
        fun dispatch(input: Array<Any?>, opA: Int, opB: Int, id: Int): Any? {
            val notA = opA.inv()
            val notB = opB.inv()
            val notAOrNotB = notA or notB
            val notId = id.inv()
            val aOrNotId = opA or notId
            // Combines opA, opB and the inverted id through bitwise terms with weights 569, -1136,
            // -568 and 568 into a single integer that selects the handler.
            val op = opA * 569 + opB * 569 +
                ((notAOrNotB.inv() or (notA or notId).inv()) or (notB or notId).inv()) * -1136 +
                (((notA or id).inv() or (notB or id).inv()) or (aOrNotId or opB).inv()) * -568 +
                ((aOrNotId.inv() or (opB or notId).inv()) or (notAOrNotB or id).inv()) * 568
            // Codes 1, 2 and 3 pick their handlers; any other value falls through to stopInternal.
            return when (op) {
                1 -> resetInternal(input)
                2 -> handleInternal(input)
                3 -> {
                    val timer = input[0] as ConnectionTimer
                    val json = input[1] as JSONObject
                    val start = instance
                    // This is start + 0x40 - 1 written with xor and a shifted carry; with instance
                    // 1 it gives 65 + 0 - 1 = 64, so tick becomes 64.
                    val next = (start xor 0x40) + ((start and 0x40) shl 1) - 1
                    tick = next % 128
                    // The Long is written only when this Stopwatch query returns true; otherwise
                    // the JSONObject is left unchanged.
                    if (Stopwatch.dispatch(arrayOf<Any?>(timer.connection), 282929496, -282929495,
                            System.identityHashCode(timer.connection)) as Boolean) {
                        val current = tick
                        // Equals current + 0x73, since (c or m) times 2 minus (c xor m) is c + m;
                        // a tick of 64 gives 179 and instance 51.
                        val mixed = (((current xor 0x73) or (current and 0x73)) shl 1) -
                            ((current.inv() and 0x73) or (current and 0x73.inv()))
                        instance = mixed % 128
                        val key = timer.key
                        json.put(key, Stopwatch.dispatch(arrayOf<Any?>(timer.connection), 2070510518, -2070510516,
                            System.identityHashCode(timer.connection)) as Long)
                        val after = tick
                        val sum = (after xor 0x6a) + ((after and 0x6a) shl 1)
                        // sum.inv() + 2 * sum equals sum - 1, so instance ends as after + 105
                        // modulo 128.
                        val result = sum.inv() + (sum shl 1)
                        instance = result % 128
                    }
                    val last = tick
                    // Simplifies to last + 0x55, so instance becomes last + 85 modulo 128.
                    val final = ((last and 0x55.inv()) or (last.inv() and 0x55)) - ((last and 0x55) shl 1).inv() - 1
                    instance = final % 128
                    null
                }
                else -> stopInternal(input)
            }
        }

        /**
         * Copies the timer and payload into a fresh two-slot array and hands them back to dispatch
         * with another key pair; a payload that is not a JSONObject fails with ClassCastException
         * at the cast.
         */
        private fun handleInternal(input: Array<Any?>): Any? {
            val args = arrayOfNulls<Any>(2)
            val timer = input[0] as ConnectionTimer
            args[0] = timer
            val payload = input[1]
            val next = instance + 7
            tick = next % 128
            val parity = next % 2
            args[1] = payload as JSONObject
            val id = System.identityHashCode(timer)
            if (parity != 0) {
                dispatch(args, 1309120751, -1309120748, id)
                throw NullPointerException()
            }
            dispatch(args, 1309120751, -1309120748, id)
            val current = instance
            val masked = current and 0x21
            // (c and 0x21) + (c or 0x21) equals c + 33; instance 10 gives tick 43.
            val result = masked - ((current xor 0x21) or masked).inv() - 1
            tick = result % 128
            if (result % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Reads only the timer from the input and calls one Stopwatch operation on its connection,
         * moving instance by 9 and tick by 43.
         */
        private fun resetInternal(input: Array<Any?>): Any? {
            val timer = input[0] as ConnectionTimer
            val current = tick
            val next = (current xor 9) + ((current and 9) shl 1)
            instance = next % 128
            Stopwatch.dispatch(arrayOf<Any?>(timer.connection), -745484805, 745484808,
                System.identityHashCode(timer.connection))
            val after = instance
            val masked = after and 0x2b
            val mixed = (after xor 0x2b) or masked
            // masked plus mixed, computed with xor and carry, is after + 0x2b.
            val result = (masked xor mixed) + ((mixed and masked) shl 1)
            tick = result % 128
            if (result % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * The Stopwatch call runs on both parity branches, with instance advanced by 0x33 before
         * it and tick by 0x57 after it.
         */
        private fun stopInternal(input: Array<Any?>): Any? {
            val timer = input[0] as ConnectionTimer
            val current = instance
            val next = ((current and 0x33.inv()) or (current.inv() and 0x33)) + ((current and 0x33) shl 1)
            tick = next % 128
            val stopwatch = timer.connection
            if (next % 2 != 0) {
                Stopwatch.dispatch(arrayOf<Any?>(stopwatch), -228934523, 228934523, System.identityHashCode(stopwatch))
                throw NullPointerException()
            }
            Stopwatch.dispatch(arrayOf<Any?>(stopwatch), -228934523, 228934523, System.identityHashCode(stopwatch))
            val after = tick
            val masked = after and 0x57
            // Reduces to after + 0x57; a tick of 10 gives instance 97.
            val result = ((after or 0x57) and masked.inv()) - (masked shl 1).inv() - 1
            instance = result % 128
            return null
        }
    }

    // Starts timing on the connected state and stops it on the streamed state, unless already measured.
    fun onEvent(eventType: ConnectionState) {
        val start = instance
        // Same xor-and-carry addition, here start + 1; instance 1 gives tick 2, which is even.
        val next = (start xor 1) + ((start and 1) shl 1)
        tick = next % 128
        if (next % 2 == 0) {
            if (Stopwatch.dispatch(arrayOf<Any?>(connection), 282929496, -282929495,
                    System.identityHashCode(connection)) as Boolean) {
                val skipped = tick + 105
                instance = skipped % 128
                if (skipped % 2 == 0) {
                    throw NullPointerException()
                }
                return
            }
            // Uses reference equality, so only the exact connectedState instance passed to the
            // constructor matches.
            if (eventType === connectedState) {
                val current = tick
                val flipped = current xor 0x4b
                val carry = (current and 0x4b) shl 1
                // Equals current + 0x4b; tick 2 gives instance 77.
                val mixed = ((flipped or carry) shl 1) - (carry xor flipped)
                instance = mixed % 128
                dispatch(arrayOf<Any?>(this), 1673525024, -1673525023, System.identityHashCode(this))
                val after = tick
                // 2 * (after or 0x34) - (after xor 0x34) - 1 equals after + 51.
                val result = ((after or 0x34) shl 1) - (after xor 0x34) - 1
                instance = result % 128
                return
            }
            if (eventType === streamedState) {
                // Parity of instance + 61 picks between two branches that make the same dispatch
                // call.
                val current = instance + 61
                tick = current % 128
                if (current % 2 != 0) {
                    dispatch(arrayOf<Any?>(this), -1346578638, 1346578638, System.identityHashCode(this))
                    throw ArithmeticException("/ by zero")
                } else {
                    dispatch(arrayOf<Any?>(this), -1346578638, 1346578638, System.identityHashCode(this))
                }
                val after = instance
                val masked = after and 0xb
                val shifted = ((after xor 0xb) or masked) shl 1
                val negated = -((after or 0xb) and masked.inv())
                // Adds shifted and negated, which together give after + 11.
                val result = (shifted xor negated) + ((negated and shifted) shl 1)
                tick = result % 128
            }
            // Reached after either state branch or when neither state matches, ending with tick =
            // instance + 111 modulo 128.
            val last = instance + 111
            tick = last % 128
            return
        }
        Stopwatch.dispatch(arrayOf<Any?>(connection), 282929496, -282929495, System.identityHashCode(connection)) as Boolean
        throw NullPointerException()
    }

    override fun writeTo(input1: JSONObject) {
        // Passes this timer and the target object to dispatch, whose selected handler fills in the
        // value.
        dispatch(arrayOf<Any?>(this, input1), 1852435872, -1852435870, System.identityHashCode(this))
    }

    private fun sendJson(input1: JSONObject) {
        dispatch(arrayOf<Any?>(this, input1), 1309120751, -1309120748, System.identityHashCode(this))
    }

    private fun stop() {
        dispatch(arrayOf<Any?>(this), -1346578638, 1346578638, System.identityHashCode(this))
    }

    private fun reset() {
        dispatch(arrayOf<Any?>(this), 1673525024, -1673525023, System.identityHashCode(this))
    }
}
