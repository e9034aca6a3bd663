/*
 * Exposes a single payload state flow whose current value any holder can read or replace.
 */
package com.jallelor.sdk.store;

import com.jallelor.sdk.utils.Payload;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface PayloadSource {
    MutableStateFlow<Payload> getPayloadFlow();
}
