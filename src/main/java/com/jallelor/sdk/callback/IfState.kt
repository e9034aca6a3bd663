package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.ReadyState
import com.jallelor.sdk.abstractflags.Stopwatch
import com.jallelor.sdk.store.Holder

class IfState : Holder {
    /**
     * Each box gets its own Stopwatch, so the two never share state.
     */
    override val primaryBox = Stopwatch()
    override val secondaryBox = Stopwatch()
    override val settings = ReadyState()
}
