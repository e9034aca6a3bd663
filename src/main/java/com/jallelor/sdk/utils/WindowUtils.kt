/*
 * Every sum except 1 does nothing and returns null, and sum 1 also returns null after writing the
 * brightness.
 */
package com.jallelor.sdk.utils

import android.view.Window

/**
 * Key sum 1: (window, brightness) sets the window's screen brightness (0..1).
 */
object WindowUtils {
    @JvmStatic
    fun dispatch(args: Array<out Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            1 -> {
                val window = args[0] as Window
                // The attributes are assigned back because editing the returned layout params
                // alone does not update the window.
                window.attributes = window.attributes.apply { screenBrightness = (args[1] as Number).toFloat() }
                null
            }
            else -> null
        }
}
