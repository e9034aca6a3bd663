/*
 * Backs Lookup with one ValueHolder of EventFrame, created per instance and shared by every
 * getConfig caller.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.store.Lookup

class IntState : Lookup {
    private val config = ValueHolder<EventFrame>()

    override fun getConfig(): ValueHolder<EventFrame> = config
}
