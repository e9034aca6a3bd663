/*
 * Turns each Connection.Listener callback into a SessionEvent and sends it to
 * StreamSession.handleStatus for the one session given at construction. Lifecycle callbacks send
 * fixed sentinel objects. Error, result and progress callbacks wrap their argument in a value
 * event. onMessage is the only callback that makes two calls: it reports the state as a payload
 * event and then passes the same state to StreamSession.handleState.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.connection.Connection
import com.jallelor.sdk.core.CoreError
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.OpaqueValue as SessionEvent
import com.jallelor.sdk.flow.StreamSession
import com.jallelor.sdk.session.SessionState

/**
 * The constructor is internal, so only code in this module can create a listener; every event goes
 * to the single session it holds.
 */
class SessionEventListener internal constructor(private val session: StreamSession) : Connection.Listener {
    override fun onComplete() {
        handleNew()
    }

    override fun onDisconnected() {
        handleFor()
    }

    override fun onError(e: JalleLorException) {
        // A streamer error already recorded on the session takes precedence over the exception
        // passed in; e is used only when getStreamerError returns null.
        StreamSession.handleStatus(session, SessionEvent.ErrorValue(StreamSession.getStreamerError(session) ?: e))
    }

    override fun onResult(error: CoreError) {
        handleTry(error)
    }

    override fun onReady() {
        handleElse()
    }

    override fun onProgress(progress: Double) {
        reportValue(progress)
    }

    override fun onMessage(state: SessionState) {
        // The payload status is sent before handleState is called with the same state, so handlers
        // of the status run before the session applies that state.
        StreamSession.handleStatus(session, SessionEvent.PayloadValue(state))
        StreamSession.handleState(session, state)
    }

    override fun onConnected() {
        handleDoFailure()
    }

    override fun onConnecting() {
        handleDefault()
    }

    /**
     * Connecting maps to ObjectSentinel, connected to ViewSentinel, ready to EmptySentinel,
     * complete to CreateSentinel, disconnected to ClaimTimeout.
     */
    private fun handleDefault() {
        StreamSession.handleStatus(session, SessionEvent.ObjectSentinel)
    }

    private fun handleNew() {
        StreamSession.handleStatus(session, SessionEvent.CreateSentinel)
    }

    private fun handleDoFailure() {
        StreamSession.handleStatus(session, SessionEvent.ViewSentinel)
    }

    private fun handleFor() {
        StreamSession.handleStatus(session, SessionEvent.ClaimTimeout)
    }

    private fun handleElse() {
        StreamSession.handleStatus(session, SessionEvent.EmptySentinel)
    }

    private fun handleTry(error: CoreError) {
        StreamSession.handleStatus(session, SessionEvent.CoreWrappedValue(error))
    }

    private fun reportValue(progress: Double) {
        StreamSession.handleStatus(session, SessionEvent.DoubleValue(progress))
    }
}
