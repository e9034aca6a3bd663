package com.jallelor.sdk.utils

import android.hardware.SensorManager

object RotationVectorConverter {
    /** The rotation vector in args[0] as a unit quaternion (w, x, y, z). */
    @JvmStatic
    fun dispatch(args: Array<Any>, a: Int, b: Int, seed: Int): Any =
        FloatArray(4).also { SensorManager.getQuaternionFromVector(it, args[0] as FloatArray) }
}
