package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.StartConfig
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.store.Lookup

class IntState : Lookup {
    /**
     * Each IntState builds its own holder, so config is never shared between instances.
     */
    override val config = ValueHolder<StartConfig>()
}
