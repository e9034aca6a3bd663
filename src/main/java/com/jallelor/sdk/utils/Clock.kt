package com.jallelor.sdk.utils

/** The wall clock in milliseconds, as the motion recording stamps its samples. */
object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun clockTime(): Long = System.currentTimeMillis()
}
