/*
 * Holds one process-wide flag for whether SDK initialization has started; reset clears it so that
 * initialization can begin again.
 */
package com.tordaza.utilities;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks whether SDK initialization is running.
 */
public final class SdkStateManager {

    public static final AtomicBoolean initializationStarted = new AtomicBoolean(false);

    private SdkStateManager() {
    }

    public static void reset() {
        initializationStarted.set(false);
    }
}
