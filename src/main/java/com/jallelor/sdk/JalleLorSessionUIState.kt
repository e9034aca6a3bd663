/*
 * Pairs a possibly null session with its state; CallbackFlags.uiStateFlow holds one and starts at
 * null.
 */
package com.jallelor.sdk

data class JalleLorSessionUIState(
    val session: Session?,
    val state: JalleLorState
)
