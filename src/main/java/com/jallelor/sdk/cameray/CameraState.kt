package com.jallelor.sdk.cameray

interface CameraState {
    fun focalLength(): Float?

    /** Degrees the camera image is turned against the device's natural orientation (0 when not known). */
    fun sensorOrientation(): Int = 0
}
