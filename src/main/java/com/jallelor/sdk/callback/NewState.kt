/*
 * Backs Reader2 with a payload flow starting at Payload.Unknown and one FlagHolder, each created
 * once per instance so getters hand every caller the same object.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.FlagHolder
import com.jallelor.sdk.store.Reader2
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.MutableStateFlow

internal class NewState : Reader2 {
    private val state = MutableStateFlow<Payload>(Payload.Unknown)
    private val provider = FlagHolder()

    override fun getPayloads(): MutableStateFlow<Payload> = state

    override fun getFlagHolder(): FlagHolder = provider
}
