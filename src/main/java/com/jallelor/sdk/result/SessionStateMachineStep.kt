package com.jallelor.sdk.result

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.crop.ViewStateMachine
import com.tinder.StateMachine

/**
 * Performs the side effects of one state machine transition, chosen by its outcome.
 */
internal class SessionStateMachineStep(
    private val currentEvent: SessionScope.Result2?,
    private val session: SessionScope,
    private val transition: StateMachine.Transition<SessionScope.StateKey, SessionScope.DataType, SessionScope.Result2>,
) {

    suspend fun run() {
        // A null outcome does nothing, and outcomes not listed below also do nothing.
        when (val event: SessionScope.Result2 = currentEvent ?: return) {
            SessionScope.Result2.WaitAction -> session.getSuperState().getMessages().emit(ViewStateMachine.Empty)
            // Dispatches the event that triggered the transition, not the outcome.
            SessionScope.Result2.StopAction -> SessionScope.dispatchState(
                session,
                transition.event
            )
            SessionScope.Result2.RetryAction -> SessionScope.readProgress(session).retry()
            is SessionScope.Result2.AbortUIAndClaimAndReportCanceled -> {
                // The session is paused before the payload is submitted and handled.
                SessionScope.pauseSession(session)
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.Result2.Failure2 -> {
                // Same reporting as Failure, except that the session is paused first.
                SessionScope.pauseSession(session)
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            SessionScope.Result2.LoopAction -> {
                // The connection state is set to Streaming before streaming starts.
                SessionScope.setConnection(session, ConnectionState.Streaming)
                SessionScope.startStreaming(session)
            }
            is SessionScope.Result2.Canceled -> SessionScope.requestCancel(session, event)
            is SessionScope.Result2.Failed -> SessionScope.reportError(session, event.error)
            is SessionScope.Result2.Failure -> {
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            is SessionScope.Result2.PayloadReady -> SessionScope.handlePayload(session, event.payload)
            is SessionScope.Result2.PayloadTransition -> {
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.Result2.OwnedState -> SessionScope.handleTry(session, event)
            SessionScope.Result2.Idle -> SessionScope.setConnection(session, ConnectionState.Streamed)
            is SessionScope.Result2.Numeric -> SessionScope.handleNumeric(session, event)
            SessionScope.Result2.SkipAction -> {
                // The connection state is updated before the Connected state and message are
                // emitted.
                SessionScope.setConnection(session, ConnectionState.Connected)
                session.getSuperState().getState().emit(JalleLorState.Connected)
                session.getSuperState().getMessages()
                    .emit(ViewStateMachine.Connected(SessionScope.getConnectionInfo(session)))
            }
            else -> {}
        }
    }

}
