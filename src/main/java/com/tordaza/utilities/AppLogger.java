/*
 * Holds two static java.util.logging loggers; the utility logger's dotted name places it under the
 * main logger.
 */
package com.tordaza.utilities;

import java.util.logging.Logger;

/**
 * The SDK's local loggers.
 */
public final class AppLogger {

    public static final Logger logger = Logger.getLogger("TordaZa");
    public static final Logger UtilityLogger = Logger.getLogger("TordaZa.Utility");

    private AppLogger() {
    }
}
