package com.jallelor.sdk.session

enum class SessionType {
    ENROL,
    VERIFY;

    companion object {
        /** The type whose name matches, ignoring case; ENROL for any other value. */
        @JvmStatic
        fun fromValue(value: String): SessionType = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: ENROL
    }
}
