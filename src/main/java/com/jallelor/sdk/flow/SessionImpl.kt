package com.jallelor.sdk.flow

import android.content.Context
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLorSessionState
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.Session
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.result.SessionScope
import com.jallelor.sdk.result.ViewEventCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

internal class SessionImpl(
    private val token: String,
    @Volatile private var state: JalleLorState
) : Session {

    @Volatile
    private var cancelled: Boolean = false

    private var capture: CaptureSession? = null

    private val statuses = MutableSharedFlow<OpaqueValue>(extraBufferCapacity = 64)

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
        capture?.cancel(Canceler.APP)
    }

    /** Opens the socket to the options' host; the stream's statuses become session states. */
    fun connect(context: Context, options: Config) {
        val capture = CaptureSession(
            context, token, options, StreamRepository { count -> bytesSent.addAndGet(count.toLong()) }, ::onStatus
        ).also { this.capture = it }
        SessionScope(context, token, statuses, capture.messageFlow).also { scope ->
            val reports = scope.getSuperState()
            scope.launch { reports.getState().collect { publish(it, reports.error.value, reports.result.value) } }
            CallbackFlags.previewSession = CapturePreview(
                scope.getRecorder().getBytes().getTimerHandler(), capture.cameraState, reports.sharedFlow()
            ).also { preview -> scope.launch { preview.errors.collect(ViewEventCollector(this, scope)) } }
        }
        capture.start()
    }

    /** Once cancelled, the session keeps that state; later connection events are not published. */
    private fun publish(state: JalleLorState, error: JalleLorException? = null, result: CoreError? = null) {
        if (cancelled && state != JalleLorState.Cancelled) return
        this.state = state
        CallbackFlags.stateFlow.tryEmit(JalleLorSessionState(this, state, error, result))
    }

    /** The stream's statuses go to the session's result state machine, whose states are published. */
    private fun onStatus(status: OpaqueValue) {
        statuses.tryEmit(status)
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
