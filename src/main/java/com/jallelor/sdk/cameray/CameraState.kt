package com.jallelor.sdk.cameray

interface CameraState {
    fun focalLength(): Float?
}
