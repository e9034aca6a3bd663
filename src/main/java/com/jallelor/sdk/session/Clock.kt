package com.jallelor.sdk.session

object Clock {
    /** Selector 0: the wall clock in milliseconds. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = System.currentTimeMillis()
}
