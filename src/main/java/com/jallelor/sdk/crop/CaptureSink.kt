package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

/**
 * A watcher the capture runs alongside it; stopping it releases what it watches.
 */
interface CaptureSink : StoppableCoroutineScope
