/*
 * Declares access to a value holder that wraps a counter holder.
 */
package com.jallelor.sdk.store;

import com.jallelor.sdk.abstractflags.CounterHolder;
import com.jallelor.sdk.abstractflags.ValueHolder;

public interface CodecProvider {
    ValueHolder<CounterHolder> getCounterHolder();
}
