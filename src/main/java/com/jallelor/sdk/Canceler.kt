/*
 * Whether a cancellation came from the user or from the app.
 */
package com.jallelor.sdk

enum class Canceler {
    USER,
    APP
}
