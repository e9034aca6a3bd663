/*
 * Gives an object's simple class name as its log tag, and the text "null" for null. Every other
 * function here delegates to tagOf, and dispatch answers only sum 0, returning null for any other
 * sum.
 */
package com.jallelor.sdk.utils

/**
 * Log tags: the simple class name of the object they are asked for.
 */
object Helpers {
    @JvmStatic
    fun tagOf(owner: Any?): String {
        if (owner == null) return "null"
        val type = owner.javaClass
        // Anonymous classes have an empty simple name, so the binary name after its last dot is
        // used, for example "a.b.Outer$1" gives "Outer$1".
        return type.simpleName.ifEmpty { type.name.substringAfterLast('.') }
    }

    @JvmStatic
    fun logTag(owner: Any?): String = tagOf(owner)

    @JvmStatic
    fun nameOf(owner: Any?): String = tagOf(owner)

    @JvmStatic
    fun tag(owner: Any?): String = tagOf(owner)

    @JvmStatic
    fun getTag(owner: Any?): String = tagOf(owner)

    @JvmStatic
    fun escape(owner: Any?): String = tagOf(owner)

    /**
     * Selector 0 gives the tag of args[0].
     */
    @JvmStatic
    fun dispatch(args: Array<out Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            0 -> tagOf(args[0])
            else -> null
        }

    @JvmStatic
    fun tagFor(args: Array<out Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)

    @JvmStatic
    fun resolveTag(args: Array<out Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)
}
