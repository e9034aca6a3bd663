package com.jallelor.sdk.metrics

import android.content.res.Resources

object ViewMetrics {
    /**
     * Selector 2 gives the display width in pixels, 3 its height.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val metrics = Resources.getSystem().displayMetrics
        return when (a + b) {
            2 -> metrics.widthPixels
            3 -> metrics.heightPixels
            else -> null
        }
    }
}
