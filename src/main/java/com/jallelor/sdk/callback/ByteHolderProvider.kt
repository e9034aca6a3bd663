/*
 * Implements CodecProvider by handing out one value holder around a counter holder, created with
 * the provider.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.CounterHolder
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.store.CodecProvider

/** Exposes a value holder wrapping a counter holder. */
class ByteHolderProvider internal constructor() : CodecProvider {

    private val `holder`: ValueHolder<CounterHolder> = ValueHolder(CounterHolder())

    /**
     * Every call returns the same instance.
     */
    override fun getCounterHolder(): ValueHolder<CounterHolder> = holder
}
