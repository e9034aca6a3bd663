package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

/**
 * The motion sensors' readings as the capture samples them; stopping it ends the sampling.
 */
interface SensorSource : StoppableCoroutineScope
