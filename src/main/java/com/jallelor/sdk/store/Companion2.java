/*
 * Bundles a flag holder, ready state and sample statistics with two payload state flows.
 * getPayloadFlow and getPayloads are distinct getters, so nothing here requires them to return the
 * same flow; check which one a component writes before reading.
 */
package com.jallelor.sdk.store;

import com.jallelor.sdk.abstractflags.FlagHolder;
import com.jallelor.sdk.abstractflags.ReadyState;
import com.jallelor.sdk.abstractflags.SampleStats;
import com.jallelor.sdk.utils.Payload;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface Companion2 {
    FlagHolder getFlagHolder();

    MutableStateFlow<Payload> getPayloadFlow();

    MutableStateFlow<Payload> getPayloads();

    ReadyState getReadyState();

    SampleStats getSampleStats();
}
