/*
 * Lifecycle of a session; JalleLor.startSession creates each session in Started.
 */
package com.jallelor.sdk

enum class JalleLorState {
    Started,
    Connected,
    Completed,
    Failed,
    Cancelled
}
