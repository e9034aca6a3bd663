package com.jallelor.sdk.result

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.crop.ViewStateMachine
import com.tinder.StateMachine

/**
 * Performs the side effects of one state machine transition, chosen by its outcome.
 */
internal class SessionStateMachineStep(
    private val currentEvent: SessionScope.Outcome?,
    private val session: SessionScope,
    private val transition: StateMachine.Transition<SessionScope.State, SessionScope.Event, SessionScope.Outcome>,
) {

    suspend fun run() {
        // A null outcome does nothing, and outcomes not listed below also do nothing.
        when (val event: SessionScope.Outcome = currentEvent ?: return) {
            SessionScope.Outcome.WaitAction -> session.getSuperState().getMessages().emit(ViewStateMachine.Empty)
            // Dispatches the event that triggered the transition, not the outcome.
            SessionScope.Outcome.StopAction -> SessionScope.dispatchState(
                session,
                transition.event
            )
            SessionScope.Outcome.RetryAction -> SessionScope.readProgress(session).retry()
            is SessionScope.Outcome.AbortUIAndClaimAndReportCanceled -> {
                // The session is paused before the payload is submitted and handled.
                SessionScope.pauseSession(session)
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.Outcome.Failure2 -> {
                // Same reporting as Failure, except that the session is paused first.
                SessionScope.pauseSession(session)
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            SessionScope.Outcome.LoopAction -> {
                // The connection state is set to Streaming before streaming starts.
                SessionScope.setConnection(session, ConnectionState.Streaming)
                SessionScope.startStreaming(session)
            }
            is SessionScope.Outcome.Canceled -> SessionScope.requestCancel(session, event)
            is SessionScope.Outcome.Failed -> SessionScope.reportError(session, event.error)
            is SessionScope.Outcome.Failure -> {
                SessionScope.reportFailure(session, event.exception)
                SessionScope.reportError(session, event.exception)
            }
            is SessionScope.Outcome.PayloadReady -> SessionScope.handlePayload(session, event.payload)
            is SessionScope.Outcome.PayloadTransition -> {
                SessionScope.submitPayload(session, event.payload)
                SessionScope.handlePayload(session, event.payload)
            }
            is SessionScope.Outcome.OwnedState -> SessionScope.handleTry(session, event)
            SessionScope.Outcome.Idle -> SessionScope.setConnection(session, ConnectionState.Streamed)
            is SessionScope.Outcome.Numeric -> SessionScope.handleNumeric(session, event)
            SessionScope.Outcome.SkipAction -> {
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
