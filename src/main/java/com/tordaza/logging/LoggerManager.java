package com.tordaza.logging;

import com.tordaza.network.VolleyNetworkManager;
import com.tordaza.networkmodels.logging.DataDogLogEntry;
import com.tordaza.networkmodels.logging.DataDogMessage;
import com.tordaza.networkmodels.logging.LogLevel;
import com.tordaza.utilities.LoggingUtils;

/**
 * The {@code LoggerManager} class is responsible for handling logging operations within 
 * the application. It is a singleton that turns log requests into log entries and 
 * hands them to the network manager.
 */
public class LoggerManager {

    private static LoggerManager loggerManager;
    private final VolleyNetworkManager volleyNetworkManager;

    /**
     * The network manager is fetched once, so later calls reuse the instance taken here.
     */
    private LoggerManager() {
        volleyNetworkManager =  VolleyNetworkManager.getInstance();
    }

    /**
     * Returns the singleton instance of {@code LoggerManager}, creating it on first use.
     *
     * @return The singleton instance of {@code LoggerManager}.
     */
    public static LoggerManager getInstance() {
        if (loggerManager == null) {

            loggerManager = new LoggerManager();
        }
        return loggerManager;
    }

    /**
     * Logs a debug message.
     *
     * @param tag     The tag to associate with the log.
     * @param message The debug message to log.
     */
    public void d( String tag, DataDogMessage message) {
        log(LogLevel.DEBUG, tag, message);
    }

    /**
     * Logs an error message.
     *
     * @param tag     The tag to associate with the log.
     * @param message The error message to log.
     */
    public void e( String tag, DataDogMessage message) {
        log(LogLevel.ERROR, tag, message);
    }

    /**
     * Logs an informational message.
     *
     * @param tag     The tag to associate with the log.
     * @param message The informational message to log.
     */
    public void i( String tag, DataDogMessage message) {
        log(LogLevel.INFO, tag, message);
    }

    /**
     * General logging method that handles the log processing.
     * Nothing is sent when no logging secret is set.
     *
     * @param level   The log level (DEBUG, INFO, WARN, ERROR, VERBOSE).
     * @param tag     The tag to associate with the log.
     * @param message The message to log.
     */
    public void log(LogLevel level, String tag, DataDogMessage message) {
        // Read on every call, so setting the secret later turns sending on without recreating the
        // manager.
        String key = LoggingUtils.getInstance().getLoggingSecret();
        if (key == null || key.isEmpty()) {

            return;
        }
        // Reached only with a secret set. A null message throws here but passes silently when no
        // secret is set. The format gives "ExampleSDK-release 2.2.10:2.2.10", and the level goes
        // in as the enum name, e.g. "ERROR".
        DataDogLogEntry entry = new DataDogLogEntry("android", tag,
                String.format("ExampleSDK-%s %s:%s", "release", "2.2.10", "2.2.10"), message.getMessage(),
                "example-android-sdk-observability", level.name(), message.getTimestamp(), message.getClassName(),
                message.getTraceId(), message.getVersionKey(), message.getBase64UserIdentifier());
        volleyNetworkManager.sendLog(entry);

    }

    
    public void v( String tag, DataDogMessage message) {
        log(LogLevel.VERBOSE, tag, message);
    }
    
    public void w( String tag, DataDogMessage message) {
        log(LogLevel.WARN, tag, message);
    }

}
