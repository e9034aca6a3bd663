package com.jallelor.sdk.store;

import com.jallelor.sdk.abstractflags.EventFrame;
import com.jallelor.sdk.abstractflags.ValueHolder;

/**
 * Holds the capture's hold statistics (the last face segment the capture reported).
 */
public interface Lookup {
    ValueHolder<EventFrame> getConfig();
}
