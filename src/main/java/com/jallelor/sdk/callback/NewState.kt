package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.FlagHolder
import com.jallelor.sdk.store.Reader2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

internal class NewState : Reader2 {
    /**
     * Starts at Payload.Unknown, so readers always see a value before any update arrives.
     */
    override val state = MutableStateFlow<Payload>(Payload.Unknown)
    override val provider = FlagHolder()
}
