/*
 * Three tilt states: up, down and hold.
 */
package com.ixrerex.sdk.data

enum class IxrerexTiltState {
    TILT_UP,
    TILT_DOWN,
    HOLD
}
