package com.jallelor.sdk.callback

import com.jallelor.sdk.handlers.Tracker

/** The recorder's camera controller component. */
internal class CameraControllerHolder(private val recorder: EventRecorder) : Tracker
