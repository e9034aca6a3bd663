/*
 * Bridges message and state flows to a Connection and reports what happens as statuses on
 * statusEvents. Construction starts undispatched collectors on the external message flow, the
 * internal message buffer and the state flow, then builds the Connection with a
 * SessionEventListener over this session. Each state value becomes a StateValue status, and each
 * internal message first passes through the current LogDispatcher, if any, and is then turned into
 * one Connection call. Companion functions let outside code emit statuses, read the error and
 * choose the streamer from a SessionState.
 */
package com.jallelor.sdk.flow

import android.content.Context
import com.jallelor.sdk.Canceler
import com.jallelor.sdk.connection.Connection
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.core.exception.FaceDetectorException
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.core.exception.UnexpectedErrorException
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.crop.SessionTimer
import com.jallelor.sdk.logging.LogEvent
import com.jallelor.sdk.handlers.StreamRepository
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.motion2.LogDispatcher
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class StreamSession(
    private val context: Context,
    host: String,
    token: String,
    options: Config.Settings2,
    events: SharedFlow<Message>,
    private val statusEvents: MutableSharedFlow<OpaqueValue>,
    private val state: StateFlow<Int>,
    private val repository: StreamRepository,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseCoroutineScope(dispatcher), SessionTimer {

    private val events = events
    /**
     * Holds up to 36 unconsumed messages; once full, tryEmit drops the oldest instead of
     * suspending, so callers never block.
     */
    private val internalEvents = MutableSharedFlow<Message?>(
        extraBufferCapacity = 36, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Stays null until handleState runs; while null, messages skip processing and no logs are
     * sent.
     */
    private var streamer: LogDispatcher? = null
    private var error: JalleLorException? = null

    /**
     * UNDISPATCHED runs each collector up to its first suspension right here, so subscriptions
     * exist before the Connection is built; a StateFlow delivers its current value at once, so a
     * first status is emitted during construction.
     */
    init {
        launch(start = CoroutineStart.UNDISPATCHED) { events.collect(ImportCollector(this@StreamSession)) }
        launch(start = CoroutineStart.UNDISPATCHED) { internalEvents.collect(StreamActionCollector(this, this@StreamSession)) }
        launch(start = CoroutineStart.UNDISPATCHED) { state.collect(StatusCollector(this@StreamSession)) }
    }

    private val listener = SessionEventListener(this)
    private val manager = Connection(context, host, token, options, repository, listener)

    /** Opens the socket; its steps come back as statuses. */
    fun connect() = manager.connect()

    fun getInternalEventsFlow(): MutableSharedFlow<Message?> = internalEvents

    fun getManagerOf(): Connection = manager

    // Pushes an empty event into the internal event buffer.
    override fun emitEmptyEvent() {
        // handleEvent returns at once on null, so this reaches no Connection call, though on a
        // full buffer it still pushes out the oldest message.
        internalEvents.tryEmit(null)
    }

    override fun handleCoroutineException(coroutineContext: CoroutineContext, throwable: Throwable) {
        // Reports the failure as an error status before the base handler runs.
        statusEvents.tryEmit(OpaqueValue.ErrorValue(UnexpectedErrorException(context, throwable)))
        super.handleCoroutineException(coroutineContext, throwable)
    }

    override fun doStop() {
        // Launched in the session's scope so doStop returns without waiting on the disconnect
        // timer.
        launch { manager.startDisconnectTimer() }
    }

    private class StatusCollector(private val source: StreamSession) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            source.emitStatus(OpaqueValue.StateValue(value))
        }

    }

    private class StreamActionCollector(private val scope: CoroutineScope, private val streamer: StreamSession) :
        FlowCollector<Message?> {

        override suspend fun emit(value: Message?) {
            streamer.handleEvent(value)
        }

    }

    private fun emitStatus(status: OpaqueValue) {
        statusEvents.tryEmit(status)
    }

    /**
     * Logs go out only while a streamer is set and reports itself enabled.
     */
    private fun logEvent(event: LogEvent) {
        val streamer = streamer
        if (streamer != null && streamer.checkEnabled()) {
            manager.sendLog(event)
        }
    }

    /**
     * The streamer sees the message first, and its callbacks may log, before the message itself is
     * sent.
     */
    private fun handleEvent(event: Message?) {
        if (event == null) return

        streamer?.process(event) { logEvent(it) }
        send(event)
    }

    /** Each message goes to the server in the form the connection sends it. */
    private fun send(event: Message) {
        // Message types not listed here are dropped without a send.
        when (event) {
            is Message.ClientStart -> manager.start(event.clientStartPacket)
            is Message.SendTelemetry -> manager.handleJson(event.telemetryData)
            is Message.SendLuxData -> manager.sendMetrics(event.luxData)
            is Message.SendClaimAbort -> manager.sendMessage(describeError(event.cause))
            is Message.SendClaimCanceled -> manager.sendMessage(describeMode(event.canceler))
            is Message.CameraSettings -> manager.setCamera(event.lensFacing, event.orientation)
            else -> Unit
        }
    }

    private fun startStreamer(sessionState: SessionState, flag: Boolean) {
        // Replaces any earlier streamer with the mode for the session's assurance level.
        streamer = LogDispatcher.Mode.of(sessionState.getAssuranceLevel())
    }

    private fun describeError(e: JalleLorException): String {
        // The first matching type wins; a NetworkException gives "error_network", and any type not
        // listed gives "error_client".
        return if (e is CameraException) "error_camera" else if (e is CameraPermissionException) "error_camera_permission_denied" else if (e is FaceDetectorException) "error_face_detector" else if (e is NetworkException) "error_network" else "error_client"
    }
    private fun describeMode(canceler: Canceler): String {
        // This when has no else branch, so adding a Canceler value stops compiling until it is
        // mapped here.
        return when (canceler) {
            Canceler.USER -> {
                "canceled_user"
            }
            Canceler.APP -> {
                "canceled_integration"
            }
        }
    }

    /**
     * Static entry points that reach the session's private members from outside the class.
     */
    companion object {
        @JvmStatic
        fun handleStatus(session: StreamSession, status: OpaqueValue) = session.emitStatus(status)

        @JvmStatic
        fun getStreamerError(session: StreamSession): JalleLorException? = session.error

        /** The server's session settings pick the streamer for their assurance level. */
        @JvmStatic
        fun handleState(session: StreamSession, state: SessionState) = session.startStreamer(state, false)
    }

}
