/*
 * Holds an optional visual text and an optional audible text, compared by value, plus a static
 * dispatcher that picks one of them from the first argument by the sum of two keys.
 */
package com.jallelor.sdk.preview2

class PromptMessage(public final val visual: String?, public final val audible: String?) {
    operator override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PromptMessage) {
            return false
        }
        if (visual != other.visual) {
            return false
        }
        return audible == other.audible
    }

    public override fun hashCode(): Int {
        // Null texts hash as 0, so PromptMessage(null, null) hashes to 0.
        return (visual?.hashCode() ?: 0) * 31 + (audible?.hashCode() ?: 0)
    }

    public override fun toString(): String {
        return "PromptMessage(visual=$visual, audible=$audible)"
    }

    companion object {
        /** Key sum 4 gives the visible text, 2 the audible one. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            // Throws if args is empty or args[0] is not a PromptMessage.
            val message = args[0] as PromptMessage
            // Any other sum, such as 1 + 2 = 3, returns null.
            return when (a + b) {
                4 -> message.visual
                2 -> message.audible
                else -> null
            }
        }
    }
}
