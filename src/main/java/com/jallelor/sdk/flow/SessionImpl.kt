package com.jallelor.sdk.flow

import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import java.util.UUID

internal class SessionImpl(
    private val token: String,
    private val state: JalleLorState
) : Session {

    private var cancelled: Boolean = false

    /**
     * Fixed per instance, so repeated getUuid calls agree.
     */
    private val sessionId: UUID = UUID.randomUUID()

    /**
     * Each construction publishes itself once; tryEmit does not suspend and can drop the value if
     * the flow cannot take it.
     */
    init {
        CallbackFlags.stateFlow.tryEmit(
            JalleLorSessionState(this, getState())
        )
    }

    override fun cancel() {
        cancelled = true
    }

    override fun isActive() =
        !cancelled

    override fun getUuid(): UUID =
        sessionId

    override fun getState(): JalleLorState =
        state

    override fun getToken() =
        token

}
