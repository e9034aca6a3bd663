/*
 * Connection stages; a FeatureGate reports in all of them by default.
 */
package com.jallelor.sdk.callback

enum class ConnectionState {
    Connected,
    Streaming,
    Streamed
}
