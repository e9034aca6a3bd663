package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.CounterHolder
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.state.CodecProvider

/** Exposes a value holder wrapping a counter holder. */
class ByteHolderProvider internal constructor() : CodecProvider {

    /**
     * Built once per provider; each instance owns its own counter holder.
     */
    override val `holder`: ValueHolder<CounterHolder> = ValueHolder(CounterHolder())
}
