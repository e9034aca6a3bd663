/*
 * Two environments, production and staging; the constants hold no further data.
 */
package com.jallelor.sdk.core

enum class Environment {
    PRODUCTION,
    STAGING
}
