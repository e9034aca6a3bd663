/*
 * Exposes a ready state together with two stopwatches, one named for the start and one general.
 */
package com.jallelor.sdk.store;

import com.jallelor.sdk.abstractflags.ReadyState;
import com.jallelor.sdk.abstractflags.Stopwatch;

public interface Holder {
    ReadyState getReadyState();

    Stopwatch getStartStopwatch();

    Stopwatch getStopwatch();
}
