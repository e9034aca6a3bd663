/*
 * Pairs a flag holder with a payload state flow, the same two kinds of member Companion2 also
 * exposes.
 */
package com.jallelor.sdk.store;

import com.jallelor.sdk.abstractflags.FlagHolder;
import com.jallelor.sdk.utils.Payload;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface Reader2 {
    FlagHolder getFlagHolder();

    MutableStateFlow<Payload> getPayloads();
}
