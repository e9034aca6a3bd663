package com.jallelor.sdk.utils

import com.jallelor.sdk.cameray.Orientation

/**
 * Key sum 0: (display rotation in degrees, camera sensor orientation in degrees) -> the
 * orientation the camera image has on the screen.
 */
object OrientationUtils {
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            0 -> orientationOf((args[0] as Number).toInt(), (args[1] as Number).toInt())
            else -> null
        }

    @JvmStatic
    fun orientationOf(displayRotation: Int, sensorOrientation: Int): Orientation =
        when (((sensorOrientation - displayRotation) % 360 + 360) % 360) {
            90 -> Orientation.PORTRAIT
            180 -> Orientation.REVERSE_LANDSCAPE
            270 -> Orientation.REVERSE_PORTRAIT
            else -> Orientation.LANDSCAPE
        }
}
