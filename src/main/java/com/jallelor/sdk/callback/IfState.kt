/*
 * Backs Holder with two separate Stopwatch objects and one ReadyState, each created once and
 * returned unchanged by its getter.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.ReadyState
import com.jallelor.sdk.abstractflags.Stopwatch
import com.jallelor.sdk.store.Holder

class IfState : Holder {
    /**
     * Served by getStartStopwatch, while secondaryBox is served by getStopwatch.
     */
    private val primaryBox = Stopwatch()
    private val secondaryBox = Stopwatch()
    private val readyState = ReadyState()

    override fun getReadyState(): ReadyState = readyState

    override fun getStartStopwatch(): Stopwatch = primaryBox

    override fun getStopwatch(): Stopwatch = secondaryBox
}
