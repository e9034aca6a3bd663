/*
 * Marks whether a captured event came from the user or the app.
 */
package com.tordaza.models.recording.enums;

public enum EventOrigin {
    USER, APP
}
