/*
 * Declares a single-method callback that takes an event frame and returns nothing.
 */
package com.jallelor.sdk.handlers;

import com.jallelor.sdk.abstractflags.EventFrame;

public interface EventListener {
    void onEvent(EventFrame eventFrame);
}
