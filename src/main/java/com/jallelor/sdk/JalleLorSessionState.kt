package com.jallelor.sdk

data class JalleLorSessionState(
    val session: Session,
    val state: JalleLorState
)
