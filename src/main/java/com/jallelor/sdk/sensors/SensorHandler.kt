package com.jallelor.sdk.sensors

import android.content.Context

/**
 * The capture screen's handle on the device sensors, made with the screen's context.
 */
class SensorHandler(private val context: Context)
