/*
 * Resumes a suspended call on a StateEmitter. invokeSuspend packs itself and the incoming result
 * into an array and passes it to the companion's dispatch, which forwards to runStateMachine. That
 * method stores the result, sets the sign bit of label, and calls StateEmitter.dispatch with the
 * owner in slot 0 and this continuation in slot 3. An arithmetic test on the continuation's
 * identity hash picks one of two branches: one returns the emitter's result, the other discards it
 * and throws NullPointerException.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.callback.EventRecorder.StateEmitter
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * owner is the emitter that every pass calls back into; completion goes to ContinuationImpl as the
 * continuation this one reports to.
 */
internal class ForLoopContinuation(
    private val owner: StateEmitter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    /**
     * Each pass of runStateMachine replaces this with label or Int.MIN_VALUE, so a label of 0
     * becomes Int.MIN_VALUE.
     */
    internal var label: Int = 0
    /**
     * Holds the Result most recently handed to invokeSuspend; it is written before the emitter is
     * called.
     */
    internal var result: Result<Any?> = Result.success(null)
    internal var spilled0: Any? = null
    internal var spilled1: Any? = null

    companion object {
        /**
         * Rewritten after each returning pass. With guardBase 0 the counter is 23, so this becomes
         * 23 % 128 = 23.
         */
        private var scratchIndex: Int = 1
        private var guardBase: Int = 0

        @JvmStatic
        fun dispatch(args: Array<Any?>, seed1: Int, seed2: Int, salt: Int): Any? {
            return runStateMachine(args)
        }

        private fun runStateMachine(args: Array<Any?>): Any? {
            val tk = (args[0] as ForLoopContinuation)
            val ctx: Any? = args[1]
            val guardDepth = 2 % 2

            // Opaque predicate derived from the continuation's identity hash.
            val hash = System.identityHashCode(tk)
            val inverted = hash.inv() and (hash.inv() or hash)
            val selected = (inverted.inv() and 0xc7ad6254.toInt()) or (0x38529dab and inverted)
            val overlap = inverted and 0xc7ad6254.toInt()
            val merged = ((overlap and selected) or (selected xor overlap)).inv()
            val flipped = (merged and 0x10029002) or ((0xeffd6ffd.toInt() and merged) or (merged.inv() and 0x10029002))
            val xored = 0xbc73bdeb.toInt() xor hash
            val anded = 0xbc73bdeb.toInt() and hash
            val ored = (xored and anded) or (xored xor anded)
            val clearedOred = (ored or ored.inv()) and ored.inv()
            val common = flipped and clearedOred
            val differing = (flipped or clearedOred) and common.inv()
            val scaled = 430831942 + ((differing and common) or (differing xor common)) * -713
            val scaledOr = -((-(-((0xbc73bdeb.toInt() or hash).inv() * 1426))).inv())
            val sum = (scaled and scaledOr) + (scaledOr or scaled)
            val doubled = sum.inv() + (sum shl 1)
            val negated = hash.inv()
            val picked = (negated.inv() and 0x9423b042.toInt()) or (0x6bdc4fbd and negated)
            val pickedOverlap = negated and 0x9423b042.toInt()
            val weighted = -(-(((pickedOverlap and picked) or (picked xor pickedOverlap)).inv() * 713))
            val shared = doubled and weighted
            val left = (((doubled xor weighted) or shared) shl 1) - ((weighted or doubled) and shared.inv())

            val hashAgain = System.identityHashCode(tk)
            val hashInverted = hashAgain.inv()
            val blended = (0x841afca5.toInt() and hashInverted) or (0x7be5035a and hashAgain)
            val blendedOverlap = hashAgain and 0x841afca5.toInt()
            val blendedAll = (blendedOverlap and blended) or (blended xor blendedOverlap)
            val offset = -805178823 - (-(-(((blendedAll and 0xc3283e9e.toInt()) or (blendedAll xor 0xc3283e9e.toInt())) * -381))).inv()
            val widened = hashInverted or 0x841afca5.toInt()
            val cleared = (widened or widened.inv()) and widened.inv()
            val toggled = (cleared.inv() and 0x412c021) or (0xfbed3fde.toInt() and cleared)
            val toggledOverlap = cleared and 0x412c021
            val toggledAll = (toggledOverlap and toggled) or (toggled xor toggledOverlap)
            val factor = -(-(((toggledAll and 0x4320021a) or ((0xbcdffde5.toInt() and toggledAll) or (toggledAll.inv() and 0x4320021a))) * 381))
            val total = (((offset xor factor) or (offset and factor)) shl 1) - ((factor and offset.inv()) or (factor.inv() and offset))
            val bound = total and 0x7d32dc40
            val boundMix = (total xor 0x7d32dc40) or bound

            @Suppress("UNCHECKED_CAST")
            tk.result = ctx as Result<Any?>
            val og = tk.label
            // Both branches build the same arguments and make the same emitter call. They differ
            // only in whether its return value is passed back or replaced by a thrown exception.
            if (left <= (bound and boundMix) + (boundMix or bound)) {
                // (og and MIN) keeps only the sign bit and (og xor MIN) flips it, so their union
                // is og or Int.MIN_VALUE; for og = 5 the label becomes Int.MIN_VALUE + 5.
                tk.label = (og and Int.MIN_VALUE) or (og xor Int.MIN_VALUE)
                // StateEmitter.dispatch is given the owner in slot 0, nulls in slots 1 and 2, and
                // this continuation in slot 3.
                val calleeArgs = arrayOfNulls<Any?>(4)
                calleeArgs[0] = tk.owner
                val emitter = calleeArgs[0] as StateEmitter
                calleeArgs[1] = null
                calleeArgs[2] = null
                calleeArgs[3] = tk
                val calleeHash = System.identityHashCode(emitter)
                // The two seeds are negatives of each other and the salt is the emitter's identity
                // hash, the same pattern invokeSuspend uses for this class's dispatch.
                val emitResult = StateEmitter.dispatch(
                    calleeArgs,
                    1893759973,
                    -1893759973,
                    calleeHash
                )
                val counter = -2 - (guardBase + 24).inv()
                scratchIndex = counter % 128
                val parity = counter % 2
                return emitResult
            } else {
                val toggledLabel = og xor Int.MIN_VALUE
                val flagBit = og and Int.MIN_VALUE
                // Gives the same label as the other branch: xor flips the sign bit and or-ing
                // flagBit back in again gives og or Int.MIN_VALUE.
                tk.label = (flagBit and toggledLabel) or (toggledLabel xor flagBit)
                val calleeArgs = arrayOfNulls<Any?>(4)
                calleeArgs[0] = tk.owner
                val emitter = calleeArgs[0] as StateEmitter
                calleeArgs[1] = null
                calleeArgs[2] = null
                calleeArgs[3] = tk
                val calleeHash = System.identityHashCode(emitter)
                StateEmitter.dispatch(
                    calleeArgs,
                    1893759973,
                    -1893759973,
                    calleeHash
                )
                // This path drops the emitter's return value and ends with an exception instead of
                // returning.
                throw NullPointerException()
            }
        }
    }

    public override fun invokeSuspend(p1: Result<Any?>): Any? {
        // The order matters because runStateMachine reads the continuation from index 0 and the
        // result from index 1.
        val invokeArgs = arrayOf<Any?>(this, p1)
        val invokeSeed1 = System.identityHashCode(this)
        // dispatch never reads the seeds or the identity hash, so the returned value is exactly
        // what runStateMachine produces.
        val invoke = dispatch(
            invokeArgs,
            1193214577,
            -1193214577,
            invokeSeed1
        )
        return invoke
    }
}
