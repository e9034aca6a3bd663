package com.jallelor.sdk.session

enum class AssuranceLevel {
    GENUINE_PRESENCE_ASSURANCE,
    LIVENESS;

    companion object {
        /** The level whose name matches, ignoring case; null for none. */
        @JvmStatic
        fun fromName(name: String?): AssuranceLevel? = entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
