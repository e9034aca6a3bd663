package com.jallelor.sdk.flow

import android.content.Context
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import com.jallelor.sdk.connection.Connection
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.handlers.StreamRepository
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

internal class SessionImpl(
    private val token: String,
    @Volatile private var state: JalleLorState
) : Session {

    @Volatile
    private var cancelled: Boolean = false

    private var connection: Connection? = null

    /** Bytes streamed to the server so far. */
    val bytesSent = AtomicLong()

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
        publish(JalleLorState.Cancelled)
        connection?.startDisconnectTimer()
    }

    /** Opens the socket to the options' host; the connection's events become session states. */
    fun connect(context: Context, options: Config) {
        connection = Connection(
            context, options.host, token, options.settings,
            StreamRepository { count -> bytesSent.addAndGet(count.toLong()) }, ConnectionEvents()
        ).also { it.connect() }
    }

    private fun publish(state: JalleLorState, error: JalleLorException? = null, result: CoreError? = null) {
        this.state = state
        CallbackFlags.stateFlow.tryEmit(JalleLorSessionState(this, state, error, result))
    }

    private inner class ConnectionEvents : Connection.Listener {
        override fun onConnecting() {}

        override fun onConnected() = publish(JalleLorState.Connected)

        override fun onReady() {}

        override fun onComplete() {}

        override fun onResult(state: CoreError) =
            publish(if (state.passed) JalleLorState.Completed else JalleLorState.Failed, result = state)

        override fun onMessage(message: com.jallelor.sdk.config.SessionState) {}

        override fun onProgress(progress: Double) {}

        override fun onDisconnected() {}

        override fun onError(e: JalleLorException) = publish(JalleLorState.Failed, e)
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
