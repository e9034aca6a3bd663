/*
 * Pairs a log message with one of three levels; the level's name is what gets sent on.
 */
package com.jallelor.sdk.logging

class LogEvent(val message: String, val level: Level) {
    enum class Level {
        LOG,
        WARN,
        ERROR
    }
}
