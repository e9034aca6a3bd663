/*
 * Unchecked exception carrying only a message string, with no cause.
 */
package com.tordaza.services.screenshot;

public final class ScreenshotException extends RuntimeException {
    public ScreenshotException(String message) { super(message); }
}
